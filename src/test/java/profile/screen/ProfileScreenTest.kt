/*
 * Renders the profile screen under Robolectric with saved clips and favourites backed by real
 * repositories over one Room file. A ViewModelStoreOwner given through a composition local builds
 * the pages' view models from those repositories, while the collection repository is a proxy. The
 * test saves a clip first, then waits for its card, checks its shape and switches to the
 * favourites tab, which stays empty.
 */
package profile.screen

import testing.composeHostedIn
import analytics.LocalReviveAnalytics
import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.core.app.ApplicationProvider
import app.favourites.data.FavouritesRepositoryImpl
import app.main.appSavedClipsRepository
import concurrency.ApplicationScope
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.onAllNodesWithContentDescription
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import concurrency.AppDispatchers
import home.collection.repository.CollectionRepository
import app.feed.mapper.MotionConverter
import app.flag.FlagStore
import home.collection.repository.favouriteToggle
import home.collection.repository.testAnalytics
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.favourites.local.FavouritesLocalDataSourceImpl
import revive.app.db.ReviveDatabase
import revive.app.feature.profile.clips.domain.model.SavedClip
import revive.app.feature.profile.clips.presentation.SavedClipsViewModel
import revive.app.feature.profile.favourites.presentation.FavouritesViewModel
import revive.app.feature.profile.presentation.ProfileViewModel

@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One database for the clips and favourites repositories, closed after the test.
     */
    private val database = ReviveDatabase.build(context, "profile-screen-test.db")
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(compose = compose)

    @After
    fun close() = database.close()

    @Test
    fun theProfileShowsAStoredClipThenTheFavourites() {
        val analytics = testAnalytics(context)
        // A dynamic proxy: every call on it answers null; Java throws if a method returning a
        // primitive gets null, so only calls with object results can go through it.
        val collections = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CollectionRepository::class.java)) { _, _, _ -> null } as CollectionRepository
        // IO for the io dispatcher; the other dispatchers keep the defaults.
        val dispatchers = AppDispatchers(io = Dispatchers.IO)
        // A clip stored as the result screen's Save stores it.
        val clips = appSavedClipsRepository(database, dispatchers, ApplicationScope())
        runBlocking { clips.save(SavedClip(null, "/clips/1.mp4", 16, 9, null, 1)) }
        // Favourites read the motion and actor tables of the same database, with every converter
        // flag off.
        val favourites = FavouritesRepositoryImpl(FavouritesLocalDataSourceImpl(database.getMotionActorDao()), MotionConverter(FlagStore { false }), dispatchers)
        // The pages take their view models from the store owner, as the app's factory builds them.
        val owner = object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
            override val viewModelStore = ViewModelStore()
            override val defaultViewModelProviderFactory = viewModelFactory {
                initializer { SavedClipsViewModel(clips, analytics) }
                // The toggle's favourites store always answers true, and the collection repository
                // here is the proxy.
                initializer { FavouritesViewModel(favourites, collections, favouriteToggle(collections), analytics) }
            }
        }
        compose.setContent {
            // Pages asking for a view model get it from the owner above, and analytics from the
            // same instance the view models use.
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner, LocalReviveAnalytics provides analytics) {
                // EmptyDestinationsNavigator ignores navigation calls, so taps that navigate do
                // nothing.
                ProfileScreen(EmptyDestinationsNavigator, ProfileViewModel(analytics))
            }
        }
        // The clip's card shows once the saved clip has been read back from the database.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Saved clips image card").fetchSemanticsNodes().isNotEmpty() }
        // The clip is portrait (16 high, 9 wide), and so is its card.
        val card = compose.onAllNodesWithContentDescription("Saved clips image card").fetchSemanticsNodes().single().size
        assertTrue(card.height > card.width)
        // Nothing has been added to favourites, so the tab shows its empty message.
        compose.onNodeWithText("Favourites").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("No favourites yet").fetchSemanticsNodes().isNotEmpty() }
    }
}
