/*
 * Drives the search screen with the real feed and collection repositories over RpcChannel and a
 * ReviveDatabase. A recent search saved beforehand must show before anything is typed. Typing
 * dance and sending the IME action must then list the backend's Dance step motion. Clicking a card
 * must navigate to a carousel_screen route. Navigation is captured by a reflection proxy that
 * records the route of each navigate call's Direction.
 */
package app.search

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import analytics.LocalReviveAnalytics
import app.search.analytics.SearchTracker
import app.search.data.FeedRepositoryImpl
import backend.stub.BackendStub
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import com.google.android.exoplayer2.ExoPlayer
import concurrency.AppDispatchers
import home.collection.repository.favouriteToggle
import home.collection.repository.newCollectionRepository
import home.collection.repository.testAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.ui.LocalExoPlayer
import revive.app.db.ReviveDatabase
import revive.app.feature.search.vm.SearchViewModel
import testing.composeHostedIn
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(BackendStub.Rule(), compose)

    private val database = ReviveDatabase.build(context, "search_screen.db")
    private val channel by lazy { RpcChannel() }

    @After
    fun close() {
        channel.shutdownNow()
        database.close()
    }

    // With nothing typed the recent searches show; a typed search lists the stand-in's motions, and one opens in the carousel.
    @Test
    fun aSearchFromTheRecentSearchesScreenOpensAFoundMotion() {
        val feed = FeedRepositoryImpl(channel, database.getRecentSearchDao(), AppDispatchers())
        // Saved before the view model exists, so its first load of recent searches includes it.
        runBlocking { feed.saveRecentSearch("smile") }
        val collections = newCollectionRepository(database, channel)
        val analytics = testAnalytics(context)
        val model = SearchViewModel(feed, collections, analytics, favouriteToggle(collections), SearchTracker(analytics))
        val routes = mutableListOf<String>()
        // A dynamic proxy answers every DestinationsNavigator method. navigate records the route
        // of its first argument, methods returning Boolean answer false, and all others return
        // null.
        val navigator = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DestinationsNavigator::class.java)) { _, method, args ->
            if (method.name == "navigate") routes += (args[0] as Direction).route
            // A Boolean-returning method needs a non-null false; returning null there would throw
            // when it is unboxed.
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as DestinationsNavigator
        val player = ExoPlayer.Builder(context).build()
        compose.setContent { CompositionLocalProvider(LocalReviveAnalytics provides analytics, LocalExoPlayer provides player) { SearchScreen(navigator, model) } }

        // Waits up to 10 seconds for the saved recent search to appear.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("smile").fetchSemanticsNodes().isNotEmpty() }
        // onNode fails unless exactly one node can take text input: the search field.
        compose.onNode(hasSetTextAction()).performTextInput("dance")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Dance step").fetchSemanticsNodes().isNotEmpty() }
        // The card's video (the box that holds its favourite button) opens it.
        compose.onAllNodes(hasClickAction() and hasAnyDescendant(hasContentDescription("favourites", substring = true)))[0].performClick()
        // The motion is saved on a background thread before the effect: idle the main looper until it is handled.
        repeat(200) { if (routes.isEmpty()) { Thread.sleep(50); compose.waitForIdle() } }
        // Exactly one navigation must have happened; the route itself serves as the failure
        // message.
        assertTrue(routes.single(), routes.single().startsWith("carousel_screen/"))
    }
}
