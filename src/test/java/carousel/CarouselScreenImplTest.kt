package carousel

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import backend.stub.BackendStub
import home.collection.repository.favouriteToggle
import home.collection.repository.newCollectionRepository
import home.collection.repository.testAnalytics
import home.collection.repository.unpaidBillingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.db.ReviveDatabase
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import testing.composeHostedIn
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class CarouselScreenImplTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(BackendStub.Rule(), compose)

    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val database = ReviveDatabase.build(context, "carousel.db")
    private val channel by lazy { RpcChannel() }

    @After
    fun close() {
        scope.cancel()
        channel.shutdownNow()
        database.close()
    }

    // The stand-in's "Pro moves" collection opens on its first motion; a swipe brings the next into focus.
    @Test
    fun collectionOpensAndASwipeFocusesTheNextMotion() {
        val repository = newCollectionRepository(database, channel)
        runBlocking { repository.getCollections("a") } // the feed the carousel is opened from
        val model = CarouselViewModel(
            SavedStateHandle(mapOf("displayStrategy" to DisplayStrategy.DisplayCarousel(3L, null, 0), "isCachingEnabled" to false)),
            repository, unpaidBillingRepository(context, scope), testAnalytics(context), { true },
            favouriteToggle(repository), Unit, { true },
        )
        compose.setContent { CarouselScreenImpl(model, null) }
        compose.waitUntil(10_000) { model.getSelectedMotion()?.title == "Dance step" }
        compose.onNodeWithText("Dance step").assertExists()

        compose.onRoot().performTouchInput { swipeLeft() }
        compose.waitUntil(5_000) { model.getSelectedMotion()?.id == 104L }
        assertEquals("Slow nod", model.getSelectedMotion()?.title)
    }
}
