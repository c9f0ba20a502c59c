package revive.app.feature.similar.content.presentation

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.home.navigation.CollectionEvent
import app.home.navigation.CollectionState
import app.home.navigation.NavigationEvent
import backend.stub.BackendStub
import collection.MotionAction
import data.SimilarContentRepositoryImpl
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
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.db.ReviveDatabase
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class SimilarContentViewModelTest {
    @get:Rule
    val backend = BackendStub.Rule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val database = ReviveDatabase.build(context, "similar.db")
    /**
     * Lazy, so the channel is built at first use inside the test, after the backend rule has
     * started.
     */
    private val channel by lazy { RpcChannel() }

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
    fun theSimilarLayoutIsShownAndAProMotionAsksAnUnpaidUserToSubscribe() = runBlocking {
        val repository = newCollectionRepository(database, channel)
        // p1 in the saved state is the processing id that the animate navigation carries back out.
        val model = SimilarContentViewModel(
            SimilarContentRepositoryImpl(repository), unpaidBillingRepository(context, scope), testAnalytics(context),
            SavedStateHandle(mapOf("processingResultId" to "p1")), favouriteToggle(repository),
        )
        // Waits up to ten seconds, skipping any state before the layout is displayed.
        val content = withTimeout(10000) { model.state.first { it is CollectionState.DisplayContent } } as CollectionState.DisplayContent
        assertEquals(listOf(2L, 3L), content.categories.map { it.id })
        // Builds a click on a category's first item, which must be a motion, at position 0.
        fun click(index: Int) = content.categories[index].let {
            CollectionEvent.OnMotionClicked(it, MotionAction.Click(it.items.first() as revive.app.feature.home.domain.model.FeedCollectionItem.Motion, 0))
        }

        model.sendEvent(click(1))
        assertEquals(NavigationEvent.NavigateToSubscriptionScreen(), model.effectFlow.first())
        model.sendEvent(click(0))
        // 2 is the first category's id and p1 the processing id from the saved state.
        assertEquals(NavigationEvent.NavigateToAnimateScreen(105L, 2L, "p1"), model.effectFlow.first())
    }
}
