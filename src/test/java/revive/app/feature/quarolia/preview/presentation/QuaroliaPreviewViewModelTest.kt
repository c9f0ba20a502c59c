/*
 * Checks that tapping select-photo in QuaroliaPreviewViewModel asks for the permission when it
 * isn't granted and opens the content when it is. Only the granted path writes the
 * "quarolia_onboarding_displayed" flag. store is the same instance the model writes to, so the
 * test reads its changes directly.
 */
package revive.app.feature.quarolia.preview.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.preferences.PreferenceStore
import app.quarolia.preview.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.feature.analytics.ReviveAnalytics
import session.SessionHolder
import stubs.analytics.EventLog

@RunWith(RobolectricTestRunner::class)
class QuaroliaPreviewViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Shared by the model and the assertions, so the flag the model writes can be read back here.
     */
    private val store = PreferenceStore(context)

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    @Test
    fun selectingAPhotoAsksForThePermissionUnlessGranted() = runBlocking {
        val model = QuaroliaPreviewViewModel(ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())), store)
        // false: the permission is not granted.
        model.sendEvent(Event.SelectPhotoTap(false))
        assertEquals(QuaroliaPreviewEffect.RequestPermission, model.viewEffects().first())
        // Asking for the permission leaves the flag unset.
        assertFalse(store.getBoolean("quarolia_onboarding_displayed"))

        model.sendEvent(Event.SelectPhotoTap(true))
        // With the permission granted, the tap opens the content.
        assertEquals(QuaroliaPreviewEffect.OpenContent, model.viewEffects().first())
        // Opening the content sets the flag.
        assertTrue(store.getBoolean("quarolia_onboarding_displayed"))
    }
}
