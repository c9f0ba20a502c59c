/*
 * Checks where the splash view model leads depending on the onboarding preference: Default while
 * the flag is unset, Forked once "is_onboarding_finished" is stored as true. Each call to leave
 * builds a new view model, so it reads the preference afresh.
 */
package revive.app.feature.welcome.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.preferences.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import splash.SplashEffect
import splash.SplashEvent

@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    private val preferences = PreferenceStore(ApplicationProvider.getApplicationContext<Application>())

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    /**
     * Sends Start and returns the first effect.
     */
    private suspend fun leave(): SplashEffect {
        val model = SplashViewModel(preferences)
        model.sendEvent(SplashEvent.Start)
        return model.effectFlow.first()
    }

    @Test
    fun firstLaunchGoesToOnboardingLaterLaunchesGoHome() = runTest {
        assertEquals(SplashEffect.Default, leave())
        // Stored through the same preference store the next view model is built with.
        preferences.putBoolean("is_onboarding_finished", true)
        assertEquals(SplashEffect.Forked, leave())
    }
}
