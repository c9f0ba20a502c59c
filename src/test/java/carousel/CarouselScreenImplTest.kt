/*
 * Drives CarouselScreenImpl over a real collection repository, RpcChannel and ReviveDatabase, with
 * the backend from BackendStub.Rule and an unpaid billing repository. The first test loads the
 * feed, opens a carousel on it and checks the motion order. It then checks that a left swipe moves
 * the selection to Dance step and that only the focused card plays. The second test opens a
 * carousel together with a gallery view model, picks the first photo on the Popular page, and
 * expects one DisplayPaywall effect. Scope, channel and database are closed after each test.
 */
package carousel

import android.app.Application
import java.time.Duration
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.home.carousel.CarouselState
import backend.stub.BackendStub
import concurrency.AppDispatchers
import gallery.state2.PreviewEffect
import kotlinx.coroutines.launch
import revive.app.feature.gallery.presentation.galleryViewModel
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
import androidx.compose.runtime.CompositionLocalProvider
import com.google.android.exoplayer2.ExoPlayer
import player.ui.LocalExoPlayer
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.db.ReviveDatabase
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import testing.composeHostedIn
import testing.waitWithLooper
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class CarouselScreenImplTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(BackendStub.Rule(), compose)

    /**
     * Unconfined scope handed to the billing repository; cancelled in close().
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val database = ReviveDatabase.build(context, "carousel.db")
    private val channel by lazy { RpcChannel() }
    private val player by lazy { ExoPlayer.Builder(context).build() }

    @After
    fun close() {
        scope.cancel()
        channel.shutdownNow()
        database.close()
    }

    // The feed's "Trending" opens as the feed shows it (its cached motions in their order, the feed's empty cursor
    // ending the paging) on the motion tapped; a swipe brings the next into focus.
    @Test
    fun collectionOpensOnTheTappedMotionAndASwipeFocusesTheNext() {
        val repository = newCollectionRepository(database, channel)
        // With isCachingEnabled true the carousel shows these cached motions, so they are loaded
        // before the view model is built.
        runBlocking { repository.getCollections("a") } // the feed the carousel is opened from
        val model = CarouselViewModel(
            SavedStateHandle(mapOf("displayStrategy" to DisplayStrategy.DisplayCarousel(1L, "", 1), "isCachingEnabled" to true)),
            repository, unpaidBillingRepository(context, scope), testAnalytics(context), { true },
            favouriteToggle(repository), Unit, { true },
        )
        compose.setContent { CompositionLocalProvider(LocalExoPlayer provides player) { CarouselScreenImpl(model, null) } }
        // Waits up to 20 seconds for the opening selection to settle.
        compose.waitWithLooper(20_000, Duration.ofSeconds(1)) { model.getSelectedMotion()?.title == "Big smile" }
        // The five motions in the feed's order, with nothing appended after them.
        assertEquals(listOf(101L, 102L, 103L, 104L, 105L), (model.viewState.value as CarouselState.DisplayContent).content.map { it.id })

        // Drags over 500 ms from a quarter of the width right of centre to a quarter of the width
        // left of it.
        compose.onRoot().performTouchInput { swipeLeft(centerX + width / 4f, centerX - width / 4f, 500) }
        // Big smile was selected before the swipe, so this waits until the selection leaves id 102
        // and then checks where it landed.
        compose.waitUntil(5_000) { model.getSelectedMotion()?.id != 102L }
        assertEquals("Dance step", model.getSelectedMotion()?.title)
        // The card in focus plays, the others don't.
        compose.waitUntil(5_000) { (model.viewState.value as CarouselState.DisplayContent).content.single { it.isPlaying }.id == 103L }
    }

    // A photo picked on the gallery's "Popular" page under a pro motion asks the unpaid user to subscribe.
    @Test
    fun aPhotoPickedInTheGalleryUnderAProMotionAsksToSubscribe() {
        val repository = newCollectionRepository(database, channel)
        val model = CarouselViewModel(
            SavedStateHandle(mapOf("displayStrategy" to DisplayStrategy.DisplayCarousel(3L, null, 0), "isCachingEnabled" to false)),
            repository, unpaidBillingRepository(context, scope), testAnalytics(context), { true },
            favouriteToggle(repository), Unit, { false },
        )
        // All three dispatchers are unconfined, so the gallery's work runs at once on the thread
        // that starts it.
        val gallery = galleryViewModel(context, database, AppDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined))
        compose.setContent { CompositionLocalProvider(LocalExoPlayer provides player) { CarouselScreenImpl(model, gallery) } }
        // What the screen sets off waits on the main looper's clock too: advance it while waiting.
        fun until(condition: () -> Boolean) = compose.waitWithLooper(20_000, Duration.ofSeconds(1), condition)
        until { model.getSelectedMotion()?.title == "Dance step" }
        // Switches the gallery to its Popular page.
        compose.onNodeWithText("Popular").performClick()
        val photo = hasContentDescription("Gallery image")
        until { compose.onAllNodes(photo).fetchSemanticsNodes().isNotEmpty() }
        val effects = mutableListOf<PreviewEffect>()
        // Collection starts before the click, so an effect sent by it is not missed; Unconfined
        // starts the collector immediately.
        val collecting = CoroutineScope(Dispatchers.Unconfined).launch { model.viewEffect.collect { effects += it } }
        compose.onAllNodes(photo).onFirst().performClick()
        until { effects.isNotEmpty() }
        // Stopped before asserting, so no later effect can be added.
        collecting.cancel()
        // Exactly one effect, and it is the paywall.
        assertEquals(listOf(PreviewEffect.DisplayPaywall()), effects)
    }
}
