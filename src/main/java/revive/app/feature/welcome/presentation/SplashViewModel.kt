/*
 * Splash screen logic: Start switches the state to Loading, waits half a second, then emits Forked
 * if preferences mark onboarding finished, otherwise Default.
 */
package revive.app.feature.welcome.presentation

import app.presentation.BaseViewModel
import kotlinx.coroutines.delay
import app.preferences.PreferenceStore as Preferences
import splash.SplashEffect
import splash.SplashEvent
import splash.SplashState

class SplashViewModel(
        val preferences: Preferences
) : BaseViewModel<SplashState, SplashEvent, SplashEffect>(SplashState.Idle) {

    override suspend fun handleEvent(event: SplashEvent) {
        when (event) {
            SplashEvent.Start -> {
                setState { SplashState.Loading }
                navigateNext(delay = 500)
            }
        }
    }

    suspend fun navigateNext(delay: Long) {
        delay(delay)
        // The preference is read after the delay, so a change made during the wait is seen.
        setEffect { if (preferences.getBoolean("is_onboarding_finished")) SplashEffect.Forked else SplashEffect.Default }
    }
}
