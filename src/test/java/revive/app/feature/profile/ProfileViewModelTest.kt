/*
 * Checks ProfileViewModel's tabs and settings button. The state is already Loaded right after
 * construction. Selecting the second tab leaves only that tab selected and logs an analytics
 * event, and the settings tap emits a navigation effect. The EventLog is kept so the test can read
 * what the analytics hub recorded.
 */
package revive.app.feature.profile

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profilemodel.ProfileEvent
import profilemodel.ProfileState
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.profile.presentation.ProfileViewModel
import screen.ProfileEffect
import session.SessionHolder
import stubs.analytics.EventLog

@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    @Test
    fun theFavouritesTabIsSelectedAndTheSettingsButtonOpensSettings(): Unit = runBlocking {
        // Kept so the logged event names can be read after the tap.
        val events = EventLog()
        val model = ProfileViewModel(ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, events)))
        // Read at once with no waiting: the state must already be Loaded, or the cast throws.
        val favourites = (model.state.value as ProfileState.Loaded).items[1]

        model.sendEvent(ProfileEvent.TabSelected(favourites))
        // Exactly two tabs, with only the second one selected.
        assertEquals(listOf(false, true), (model.state.value as ProfileState.Loaded).items.map { it.isSelected })
        // Only the latest logged event is checked.
        assertEquals("profile_page_favorites_tap", events.events.last().name)

        model.sendEvent(ProfileEvent.SettingsTap)
        // The settings tap arrives as an effect, separate from state.
        assertEquals(ProfileEffect.NavigateToSettings, model.effectFlow.first())
    }
}
