/*
 * Turns an OpenUrlResult into a side effect. Opened starts a config fetch in the view model's
 * scope. Dismissed, Cancelled, Ignored and CantOpenUrl each log or store a flag, then send a
 * matching effect. Any other result does nothing beyond the status check.
 */
package onboarding

import androidx.lifecycle.viewModelScope
import app.navigation2.OpenUrlResult
import kotlinx.coroutines.launch
import com.google.firebase.crashlytics.FirebaseCrashlytics
import revive.app.feature.onboarding.presentation.OnboardingViewModel

internal suspend fun HandleEventEffect(viewModel: OnboardingViewModel, event: OpenUrlResult) {
    // This check runs before the branch, so it happens for every event, but only the Ignored
    // branch uses its result.
    val nextEnabled = viewModel.statusChecker.check()
    if (event is OpenUrlResult.Opened) {
        // The fetch is launched rather than awaited, so this function returns before the fetch
        // finishes.
        viewModel.viewModelScope.launch {
            FetchConfigEffect(viewModel)
        }
    } else {
        if (event is OpenUrlResult.Dismissed) {
            viewModel.analytics.logEvent("onboarding_skip_tap", true)
            viewModel.sendEffect(SkipState)
            return
        }
        if (event is OpenUrlResult.Cancelled) {
            viewModel.analytics.logEvent("onboarding_next_tap", false)
            viewModel.sendEffect(NextState)
            return
        }
        if (event is OpenUrlResult.Ignored) {
            viewModel.preferences.editor.putBoolean("is_onboarding_finished", true)
            viewModel.sendEffect(OnboardingFinishedState(nextEnabled, viewModel))
            return
        }
        if (event is OpenUrlResult.CantOpenUrl) {
            FirebaseCrashlytics.getInstance().recordException(event.throwable)
            viewModel.analytics.logError(event.throwable)
            viewModel.sendEffect(ErrorState)
        }
    }
}
