package revive.app.feature.category.presentation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.collection.ui.CollectionAction
import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState
import app.subscription.billing.ImageFile
import backend.stub.BackendStub
import categoryui.CollectionEffect
import collection.MotionAction
import home.collection.repository.favouriteToggle
import home.collection.repository.newCollectionRepository
import home.collection.repository.testAnalytics
import home.collection.repository.unpaidBillingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.db.ReviveDatabase
import revive.app.feature.category.presentation.model.CollectionStartSource
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class CategoryViewModelTest {
    @get:Rule
    val backend = BackendStub.Rule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val database = ReviveDatabase.build(context, "category.db")
    private val channel by lazy { RpcChannel() }
    private val repository by lazy { newCollectionRepository(database, channel) }

    private fun viewModel(): CategoryViewModel {
        return CategoryViewModel(
            repository,
            unpaidBillingRepository(context, scope),
            testAnalytics(context),
            favouriteToggle(repository),
            SavedStateHandle(
                mapOf("source" to CollectionStartSource.Collection(3L), "isFromSimilarContent" to true, "processingResultId" to "p1"),
            ),
        )
    }

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() {
        Dispatchers.resetMain()
        scope.cancel()
        channel.shutdownNow()
        database.close()
    }

    @Test
    fun theTabsAreTheFeedsCollectionsAndAProMotionAsksAnUnpaidUserToSubscribe() = runBlocking {
        repository.getCollections("a")
        val model = viewModel()
        model.sendEvent(CollectionAction.Initialize)
        val content = model.state.first { it is CollectionUiState.Content } as CollectionUiState.Content
        assertEquals(listOf(1L, 2L, 3L), content.collectionStates.map { it.id })
        fun firstMotionOf(id: Long) = (content.collectionStates.single { it.id == id } as CollectionItem.Content).items.first()

        model.sendEvent(CollectionAction.OnMotionClicked(MotionAction.Click(firstMotionOf(3L), 0)))
        assertEquals(CollectionEffect.NavigateToSubscription(ImageFile.Yearly), model.effectFlow.first())

        val free = firstMotionOf(2L)
        model.sendEvent(CollectionAction.OnMotionClicked(MotionAction.Click(free, 0)))
        assertEquals(CollectionEffect.NavigateToSimilarMotion(free, "p1"), model.effectFlow.first())
    }
}
