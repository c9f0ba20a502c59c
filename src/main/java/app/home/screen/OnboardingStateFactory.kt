/*
 * Creates the event for navigating to the quarolia screen. Its flag is true while the stored
 * preference quarolia_onboarding_displayed is false, or absent, since the default is false.
 */
package app.home.screen

import home.NavigationEvent
import revive.app.feature.home.presentation.HomeViewModel

internal class OnboardingStateFactory(
    private val viewModel: HomeViewModel
) : () -> NavigationEvent {
    override fun invoke(): NavigationEvent {
        val isOnboardingDisplayed = viewModel.preferenceStore.preferences.getBoolean(
            "quarolia_onboarding_displayed",
            false
        )
        return NavigationEvent.NavigateToQuaroliaScreen(!isOnboardingDisplayed)
    }
}
