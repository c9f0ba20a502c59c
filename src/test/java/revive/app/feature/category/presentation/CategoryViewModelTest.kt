/*
 * Tests CategoryViewModel against a collection repository built on a real database file and an
 * RpcChannel, with the backend stub rule chained with the compose rule. Each test first calls
 * getCollections("a") on the repository, then builds the view model and sends Initialize. The
 * tests cover routing for tab clicks, hasMore in CollectionMotionsUpdater, and a full screen that
 * pages one tab to its end and opens the paywall. After each test, reset restores the main
 * dispatcher, cancels the billing scope, shuts the channel down and closes the database.
 */
package revive.app.feature.category.presentation

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import app.home.motion.CollectionContentScreen
import com.google.accompanist.pager.rememberPagerState
import com.google.android.exoplayer2.ExoPlayer
import org.junit.rules.RuleChain
import player.ui.LocalExoPlayer
import testing.composeHostedIn
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.category.loading.CollectionMotionsUpdater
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
import paging.CollectionItemsPage
import revive.app.db.ReviveDatabase
import revive.app.feature.category.presentation.model.CollectionStartSource
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class CategoryViewModelTest {
    /**
     * Not a rule by itself: it takes effect only through the chain built below.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(BackendStub.Rule(), compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val database = ReviveDatabase.build(context, "category.db")
    /**
     * The channel and repository are made on first use, inside the test body after the rules have
     * started.
     */
    private val channel by lazy { RpcChannel() }
    private val repository by lazy { newCollectionRepository(database, channel) }

    /**
     * The source is collection 1 and the call comes from similar content. "p1" is the processing
     * result id that NavigateToSimilarMotion later carries.
     */
    private fun viewModel(): CategoryViewModel {
        return CategoryViewModel(
            repository,
            unpaidBillingRepository(context, scope),
            testAnalytics(context),
            favouriteToggle(repository),
            SavedStateHandle(
                mapOf("source" to CollectionStartSource.Collection(1L), "isFromSimilarContent" to true, "processingResultId" to "p1"),
            ),
        )
    }

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() {
        // Work stops before the resources it uses go away: the main dispatcher and scope first,
        // then the channel and the database.
        Dispatchers.resetMain()
        scope.cancel()
        channel.shutdownNow()
        database.close()
    }

    @Test
    fun theTabsAreTheFeedsCollectionsAndAProMotionAsksAnUnpaidUserToSubscribe() = runBlocking {
        // Runs before the view model is made, which then expects tabs 1, 2 and 3.
        repository.getCollections("a")
        val model = viewModel()
        model.sendEvent(CollectionAction.Initialize)
        // Skips any loading states and waits for the first Content state.
        val content = model.state.first { it is CollectionUiState.Content } as CollectionUiState.Content
        assertEquals(listOf(1L, 2L, 3L), content.collectionStates.map { it.id })
        // single throws if the id is missing or appears twice, and the cast fails if that tab is
        // not Content.
        fun firstMotionOf(id: Long) = (content.collectionStates.single { it.id == id } as CollectionItem.Content).items.first()

        // The first motion of collection 3, clicked by an unpaid user, gives
        // NavigateToSubscription with the Yearly plan.
        model.sendEvent(CollectionAction.OnMotionClicked(MotionAction.Click(firstMotionOf(3L), 0)))
        assertEquals(CollectionEffect.NavigateToSubscription(ImageFile.Yearly), model.effectFlow.first())

        val free = firstMotionOf(2L)
        // A free motion navigates to its similar motions and carries the "p1" result id from the
        // saved state.
        model.sendEvent(CollectionAction.OnMotionClicked(MotionAction.Click(free, 0)))
        assertEquals(CollectionEffect.NavigateToSimilarMotion(free, "p1"), model.effectFlow.first())
    }

    // A merged page shorter than 20 motions still has more to load while its next cursor is given;
    // an empty cursor ends the paging.
    @Test
    fun aShortPageHasMoreWhileItsNextCursorIsNotEmpty() = runBlocking {
        repository.getCollections("a")
        val model = viewModel()
        model.sendEvent(CollectionAction.Initialize)
        val content = model.state.first { it is CollectionUiState.Content } as CollectionUiState.Content
        // The copy gets id 199, so the page added below holds a motion with its own id.
        val motion = (content.collectionStates.first() as CollectionItem.Content).items.first().copy(id = 199L)
        val updater = CollectionMotionsUpdater(model, model.getCollectionById(content.collectionStates.first().id))
        // Applies two one-motion pages in turn and reads hasMore after each: cursor "5" leaves it
        // true, and the empty cursor "" sets it false.
        val hasMore = listOf("5", "").map { cursor ->
            updater(CollectionItemsPage(listOf(motion), cursor), cursor)
            (model.state.value as CollectionUiState.Content).collectionStates.first().hasMore
        }
        assertEquals(listOf(true, false), hasMore)
    }

    @Test
    // The screen part runs outside runBlocking: the view model's unconfined coroutines would otherwise wait in
    // runBlocking's event loop while the compose rule blocks the thread.
    fun aPageLoadsItsMotionsToTheEndAndAProPageOffersAnUnpaidUserThePaywall() {
        // Each suspend call gets its own short runBlocking, so none is open when the compose rule
        // takes the thread.
        runBlocking { repository.getCollections("a") }
        val model = viewModel()
        model.sendEvent(CollectionAction.Initialize)
        runBlocking { model.state.first { it is CollectionUiState.Content } }
        val effects = mutableListOf<CollectionEffect>()
        // Supplied through LocalExoPlayer and released at the end of the test.
        val player = ExoPlayer.Builder(context).build()
        compose.setContent {
            // Collects every effect for as long as the composition lives, since the click below
            // fires while the screen is shown.
            LaunchedEffect(model) { model.effectFlow.collect { effects += it } }
            val state = model.state.collectAsState().value as CollectionUiState.Content
            // Images load outside the activity's lifecycle, whose observers only the main thread may change.
            CompositionLocalProvider(LocalExoPlayer provides player, LocalContext provides context) {
                // The same sendEvent serves all four action callbacks, and the pager starts on
                // page 0.
                CollectionContentScreen(Modifier, state, rememberPagerState(0), model::sendEvent, model::sendEvent, model::sendEvent, model::sendEvent)
            }
        }
        // Reads the first tab from the latest state on each call, so the wait below sees pages as
        // they arrive.
        fun trending() = (model.state.value as CollectionUiState.Content).collectionStates.first() as CollectionItem.Content
        compose.waitUntil(5_000) { !trending().hasMore }
        // The ids are sorted because only which motions loaded is checked, not their order.
        assertEquals(listOf(101L, 102L, 103L, 104L, 105L), trending().items.map { it.id }.sorted())

        // The pro collection is the last page: an unpaid user meets its unlock button, which opens the paywall.
        repeat(2) { compose.onRoot().performTouchInput { swipeLeft() } }
        compose.onNodeWithText("Unlock all motions").performClick()
        compose.waitUntil { effects.isNotEmpty() }
        // Exactly one effect was sent: the Monthly subscription.
        assertEquals(listOf(CollectionEffect.NavigateToSubscription(ImageFile.Monthly)), effects)
        player.release()
    }
}
