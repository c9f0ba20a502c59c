/*
 * Starts loading by passing SubscriptionEvent.Load to the view model's handleEvent; what loading
 * does is decided there.
 */
package app.subscription.billing

import app.subscription.state.SubscriptionEvent
import revive.app.feature.subscription.presentation.BillingViewModel

internal suspend fun startupLoad(viewModel: BillingViewModel) {
    // Kick off loading products
    viewModel.handleEvent(SubscriptionEvent.Load)
}
