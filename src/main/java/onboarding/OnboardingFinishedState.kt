/*
 * Chooses where to go after onboarding. With finished true, it updates the analytics status and
 * returns Retry. Otherwise it navigates to subscription with Restore(false).
 */
package onboarding

import app.navigation2.NavigationEvent
import app.subscription.billing.ImageFile
import revive.app.feature.onboarding.presentation.OnboardingViewModel

internal class OnboardingFinishedState(
    private val finished: Boolean,
    private val viewModel: OnboardingViewModel
) : Function0<NavigationEvent> {
    override fun invoke(): NavigationEvent {
        if (finished) {
            viewModel.analytics.updateStatus(false, null)
            return NavigationEvent.Retry
        }
        return NavigationEvent.NavigateToSubscription(ImageFile.Restore(false))
    }
}
