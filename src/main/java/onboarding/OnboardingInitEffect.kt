/*
 * Starts onboarding by sending an Opened result, which triggers the config fetch.
 */
package onboarding

import app.navigation2.OpenUrlResult
import revive.app.feature.onboarding.presentation.OnboardingViewModel

internal fun OnboardingInitEffect(viewModel: OnboardingViewModel) {
    viewModel.onEvent(OpenUrlResult.Opened)
}
