/*
 * Records the user's pro status as analytics properties: pro_status is set to "Paid" or "Free",
 * and subscription_id is set only for pro users. It then pushes UpdateProStatus into the view
 * model's state.
 */
package app.home.screen

import app.billing.ProModeState
import revive.app.feature.home.presentation.HomeViewModel

internal class ProStatusTrackingEffect(
    private val status: ProModeState,
    private val viewModel: HomeViewModel
) {
    operator fun invoke() {
        val analytics = viewModel.analytics
        val isPro = status.isPro
        val id = status.subscriptionId
        val label = if (isPro) {
            "Paid"
        } else {
            "Free"
        }

        analytics.tracker.properties.set(
            value = label,
            key = "pro_status"
        )

        // Free users leave subscription_id unwritten by this call.
        if (isPro) {
            analytics.tracker.properties.set(
                value = id,
                key = "subscription_id"
            )
        }
        viewModel.updateState(UpdateProStatus(status))
    }
}
