/*
 * Tests HomeViewModel on a real collection repository, database and RpcChannel, with the backend
 * stub started ahead of the compose rule. Settings come from a shipped config that combines the
 * home, promo and app-start sources, and preferences are shared by every view model a test makes.
 * Deeplinks are recorded in openedLinks instead of being opened. Some tests check state and
 * effects only, while others draw HomeContent and click through it. Each made view model is
 * tracked so its scope can be cancelled in reset before the main dispatcher is restored and the
 * channel and database are closed.
 */
package revive.app.feature.home.presentation

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import app.home.screen.HomeContent
import com.google.android.exoplayer2.ExoPlayer
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import concurrency.AppDispatchers
import org.junit.rules.RuleChain
import player.ui.LocalExoPlayer
import snackbar.AppSnackbarState
import testing.composeHostedIn
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.config.FeatureSource
import app.config.SettingsStore
import app.deeplink.DeeplinkManager
import app.home.RemoteHomeConfig
import app.notifications.NewContentNotifier
import app.preferences.PreferenceStore
import app.update.UpdateManager
import backend.stub.BackendStub
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import home.ContentState
import home.NavigationEvent
import home.banner.QuaroliaBanner
import home.collection.repository.favouriteToggle
import home.collection.repository.newCollectionRepository
import home.collection.repository.testAnalytics
import home.collection.repository.unpaidBillingRepository
import home.mapper.BannerMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import promo.RemotePromoConfig
import revive.app.db.ReviveDatabase
import revive.app.feature.home.domain.model.FeedCollectionItem
import text.toUiText
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    /**
     * Used only through the rule chain below.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(BackendStub.Rule(), compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val database = ReviveDatabase.build(context, "home.db")
    private val channel by lazy { RpcChannel() }
    private val repository by lazy { newCollectionRepository(database, channel) }
    /**
     * One preference file is shared by every view model made in a test, so a second viewModel()
     * sees what the first one wrote.
     */
    private val prefs = PreferenceStore(context.getSharedPreferences("home", 0))

    /** Every other app start offers the subscription; the console's banners (content.json): one disabled, one drawn nowhere, a link and the new-content timer. */
    private val remote = object : FeatureSource {
        // Sets the remote default for android_app_start_count to 2.
        override val defaults = mapOf<String, Any>("android_app_start_count" to 2L)
    }

    /**
     * Gets every deeplink passed to handleDeeplink, in order.
     */
    private val openedLinks = mutableListOf<Uri?>()

    /**
     * Both collaborators default to the shared repository; tests pass their own to record
     * favourite toggles or to use a database that cannot be read.
     */
    private fun viewModel(
        favourites: gq.FavouriteToggleUseCase = favouriteToggle(repository),
        collections: home.collection.repository.CollectionRepositoryImpl = repository,
    ): HomeViewModel {
        // The source's lambda refers to home and promo, which themselves need the store; lateinit
        // breaks that cycle, and the lambda throws UninitializedPropertyAccessException if it runs
        // before both are assigned.
        lateinit var home: RemoteHomeConfig
        lateinit var promo: RemotePromoConfig
        val store = SettingsStore(stubs.remoteconfig.ShippedConfigSource { listOf(home, promo, remote) })
        home = RemoteHomeConfig(store)
        promo = RemotePromoConfig(store)
        val deeplinks = object : DeeplinkManager {
            // Records the link instead of opening it; generateMotionLink returns null and
            // deeplinkFlow never emits.
            override suspend fun handleDeeplink(deeplink: Uri?) = openedLinks.add(deeplink)
            override suspend fun generateMotionLink(motion: FeedCollectionItem.Motion): Any? = null
            override fun deeplinkFlow() = emptyFlow<app.display.DisplayItem>()
        }
        return HomeViewModel(
            collections,
            unpaidBillingRepository(context, scope),
            testAnalytics(context),
            home,
            promo,
            prefs,
            BannerMapper(prefs),
            SavedStateHandle(mapOf("isFromOnboarding" to false)),
            NewContentNotifier(context, home),
            favourites,
            UpdateManager(FakeAppUpdateManager(context)),
            deeplinks,
        ).also { models += it }
    }

    /** The view models made, whose coroutines stop before the main dispatcher is reset. */
    private val models = mutableListOf<HomeViewModel>()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() {
        // Cancels each view model's scope while the test main dispatcher is still set, so no
        // coroutine outlives it.
        models.forEach { it.viewModelScope.cancel() }
        Dispatchers.resetMain()
        scope.cancel()
        channel.shutdownNow()
        database.close()
    }

    @Test
    fun theFeedShowsTheLayoutWithTheEnabledBannersAndEveryOtherStartOffersTheSubscription() = runBlocking {
        val first = viewModel()
        // Waits past the loading state to the first DisplayContent.
        val content = first.state.first { it is ContentState.DisplayContent } as ContentState.DisplayContent
        assertEquals(listOf(1L, 2L, 3L), content.collections.map { it.id })
        val link = QuaroliaBanner.Content.WithLink(Uri.parse("revive.app://category/2"), "Halloween is here".toUiText(),
            "Spooky motions for your photos".toUiText(), null, "Open".toUiText())
        // The first banner is the config's link banner, with no image.
        assertEquals(link, content.banners.first())
        // The new-content banner comes right after the link banner.
        assertTrue(content.banners[1] is QuaroliaBanner.NewContent)
        // The first view model sends no effect within 200 ms; withTimeoutOrNull returns null on
        // the timeout.
        assertNull(withTimeoutOrNull(200) { first.effectFlow.first() })

        // A second view model over the same preferences gives the onboarding effect.
        assertEquals(NavigationEvent.ShowOnboardingEffect, viewModel().effectFlow.first())
    }

    @Test
    fun eachSubscriptionUpdateSetsTheProStatusProperty() = runBlocking {
        viewModel().state.first { it is ContentState.DisplayContent }
        // Gathers every event from every tracking client and keeps the user_properties of the
        // $identify ones as text.
        val identified = tracking.TrackingClients.instances.values.flatMap { it.log.events }
            .filter { it.name == "\$identify" }.map { it.params["user_properties"].toString() }
        // The message lists every identify payload seen, and at least one must carry pro_status
        // Free.
        assertTrue(identified.toString(), identified.any { "\"pro_status\":\"Free\"" in it })
    }

    @Test
    // The screen part runs outside runBlocking: the view model's unconfined coroutines would otherwise wait in
    // runBlocking's event loop while the compose rule blocks the thread.
    fun theFeedScreenShowsTheCollectionsItsLinkBannerOpensAndAHeartTogglesTheMotionsFavourite() {
        val toggled = mutableListOf<String>()
        // Records the motion id or video id that each toggle receives.
        val favourites = object : hq.FavouritesRepository {
            override suspend fun toggleFavourite(id: Long, collectionId: Long) = toggled.add("$id")
            override suspend fun toggleFavouriteByVideoId(videoId: String) = toggled.add(videoId)
        }
        // Uses a FavouriteToggleUseCase with default dispatchers and the recording favourites.
        val model = viewModel(gq.FavouriteToggleUseCase(repository, favourites, AppDispatchers()))
        val content = runBlocking { model.state.first { it is ContentState.DisplayContent } } as ContentState.DisplayContent
        val player = ExoPlayer.Builder(context).build()
        compose.setContent {
            // Images load outside the activity's lifecycle, whose observers only the main thread may change.
            CompositionLocalProvider(LocalExoPlayer provides player, LocalContext provides context, analytics.LocalReviveAnalytics provides model.analytics) {
                Box { HomeContent(model.state.collectAsState(), EmptyDestinationsNavigator, rememberLazyListState(), AppSnackbarState(), model) }
            }
        }
        // The first collection's title is drawn; onFirst allows it to appear more than once.
        compose.onAllNodesWithText(content.collections.first().title).onFirst().assertExists()
        // The config's link banner opens its link.
        compose.onNodeWithText("Open").performClick()
        // Waits up to 5 s for the link click to reach handleDeeplink.
        compose.waitUntil(5_000) { openedLinks.isNotEmpty() }
        assertEquals(listOf(Uri.parse("revive.app://category/2")), openedLinks)
        // The first row (under the banner pager) scrolled to the top, clear of the voice-over button.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(1)
        // Clicks the first heart on the screen, which belongs to the scrolled first row.
        compose.onAllNodesWithContentDescription("Add to favourites").onFirst().performClick()
        compose.waitUntil(5_000) { toggled.isNotEmpty() }
        val motion = content.collections.first().items.filterIsInstance<FeedCollectionItem.Motion>().first()
        // The expected key is the motion's videoId, or its id as text when the videoId is empty.
        assertEquals(listOf(motion.videoId.ifEmpty { "${motion.id}" }), toggled)
        player.release()
    }

    @Test
    fun aFeedThatFailsToLoadShowsTheErrorViewWithItsRetry() {
        // The feed's store was left by a newer version (no downgrade path): its layout can't be read, and the load fails.
        context.openOrCreateDatabase("newer.db", 0, null).use { it.version = 99 }
        // Opening a database file stamped version 99 makes the collection repository's load fail.
        val newer = ReviveDatabase.build(context, "newer.db")
        val model = viewModel(collections = newCollectionRepository(newer, channel))
        // Waits up to 10 s for the first state that is not loading; on timeout state is null and
        // the next check fails.
        val state = runBlocking { withTimeoutOrNull(10_000) { model.state.first { it !is ContentState.LoadingState } } }
        assertTrue(state.toString(), state is ContentState.ErrorState)
        compose.setContent {
            CompositionLocalProvider(LocalContext provides context, analytics.LocalReviveAnalytics provides model.analytics) {
                Box { HomeContent(model.state.collectAsState(), EmptyDestinationsNavigator, rememberLazyListState(), AppSnackbarState(), model) }
            }
        }
        compose.onNodeWithText("An error occurred during data fetching").assertExists()
        // Only checks that the retry button exists and can be clicked.
        compose.onNodeWithText("Try again").performClick()
    }

    @Test
    fun aListBannerInTheFeedDrawsThePromoCardWhoseButtonOpensTheVoiceOver() {
        val model = viewModel()
        val content = runBlocking { model.state.first { it is ContentState.DisplayContent } } as ContentState.DisplayContent
        // Built from title, subtitle, no image and button text.
        val promo = home.banner.BannerItem.Banner("Talk to your photos", "Record a voice-over", null, "Try it")
        // Puts the promo first and removes the banners, so the promo card is the only one drawn.
        model.updateState(content.copy(items = listOf(promo) + content.items, banners = emptyList()))
        val player = ExoPlayer.Builder(context).build()
        compose.setContent {
            CompositionLocalProvider(LocalExoPlayer provides player, LocalContext provides context, analytics.LocalReviveAnalytics provides model.analytics) {
                Box { HomeContent(model.state.collectAsState(), EmptyDestinationsNavigator, rememberLazyListState(), AppSnackbarState(), model) }
            }
        }
        compose.onNodeWithText("Record a voice-over").assertExists()
        compose.onNodeWithText("Try it").performClick()
        // The button's effect must be OpenVoiceoverEffect within 5 s; a timeout gives null and
        // fails the check.
        assertTrue(runBlocking { withTimeoutOrNull(5_000) { model.effectFlow.first() } } is NavigationEvent.OpenVoiceoverEffect)
        player.release()
    }
}
