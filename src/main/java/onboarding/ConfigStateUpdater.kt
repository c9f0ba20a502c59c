/*
 * Builds a fresh onboarding state from the stored number and text, discarding whatever state it
 * receives.
 */
package onboarding

import app.navigation2.OnboardingViewState as OnboardingState

internal class ConfigStateUpdater(
    private val number: Long,
    private val text: String?
) : Function1<OnboardingState, OnboardingState> {
    override fun invoke(onboardingState: OnboardingState): OnboardingState {
        return OnboardingState(number, text)
    }
}
