/*
 * Shows the similar-content list for processing result p1 and checks its navigation. The view
 * model is built over the real collection repository, RpcChannel and ReviveDatabase.
 * Dispatchers.Main is swapped for an unconfined test dispatcher before each test and restored
 * after it. The test waits for DisplayContent, then renders Content with callbacks that turn cover
 * and See all clicks into view model events, and collects effectFlow inside the composition.
 * Clicking the first See all must emit exactly one NavigateToCategoryDetailsScreen for the
 * category that offers See all, carrying p1.
 */
package feature.home.collection

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.home.navigation.CollectionEvent
import app.home.navigation.CollectionState
import app.home.navigation.NavigationEvent
import backend.stub.BackendStub
import com.google.android.exoplayer2.ExoPlayer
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.ui.LocalPlayer
import revive.app.db.ReviveDatabase
import revive.app.feature.similar.content.presentation.SimilarContentViewModel
import testing.composeHostedIn
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class SimilarContentListTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(BackendStub.Rule(), compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Passed to the billing repository; cancelled in reset().
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val database = ReviveDatabase.build(context, "similar-list.db")
    private val channel by lazy { RpcChannel() }

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() {
        // Restores the real main dispatcher, so later tests do not inherit the test dispatcher.
        Dispatchers.resetMain()
        scope.cancel()
        channel.shutdownNow()
        database.close()
    }

    // The similar collections are listed under their titles; "See all" opens the whole collection for the same photo.
    @Test
    // The screen part runs outside runBlocking: the view model's unconfined coroutines would otherwise wait in
    // runBlocking's event loop while the compose rule blocks the thread.
    fun theSimilarCollectionsAreListedAndSeeAllOpensTheCollection() {
        val repository = newCollectionRepository(database, channel)
        val model = SimilarContentViewModel(
            SimilarContentRepositoryImpl(repository), unpaidBillingRepository(context, scope), testAnalytics(context),
            SavedStateHandle(mapOf("processingResultId" to "p1")), favouriteToggle(repository),
        )
        // Waiting here first means the cast inside setContent already sees DisplayContent on the
        // first frame.
        val content = runBlocking { model.state.first { it is CollectionState.DisplayContent } } as CollectionState.DisplayContent
        val effects = mutableListOf<NavigationEvent>()
        val player = ExoPlayer.Builder(context).build()
        compose.setContent {
            // Keyed on model, so the collector starts once and runs as long as the composition
            // does.
            LaunchedEffect(model) { model.effectFlow.collect { effects += it } }
            // Images load outside the activity's lifecycle, whose observers only the main thread may change.
            CompositionLocalProvider(LocalPlayer provides player, LocalContext provides context) {
                Content(
                    model.state.collectAsState().value as CollectionState.DisplayContent,
                    { _, _ -> },
                    { model.sendEvent(CollectionEvent.OnCoverClicked(it)) },
                    { model.sendEvent(CollectionEvent.OnSeeAllClicked(it)) },
                )
            }
        }
        // Several nodes may share the title, so the first one is checked.
        compose.onAllNodesWithText(content.categories.first().title).onFirst().assertExists()
        compose.onAllNodesWithText("See all").onFirst().performClick()
        compose.waitUntil { effects.isNotEmpty() }
        // single fails unless exactly one category offers See all, which makes the See all that
        // was clicked unambiguous.
        val seeAll = content.categories.single { it.hasSeeAll }
        assertEquals(listOf(NavigationEvent.NavigateToCategoryDetailsScreen(seeAll.id, seeAll.title, seeAll.isPro, seeAll.cursor, "p1")), effects)
        // Releases the player so it does not outlive the test.
        player.release()
    }
}
