/*
 * Turns the repository's SKU-details stream into subscription states and writes each one into the
 * view model as it arrives. The stream is collected through SubscriptionsCollector, which feeds
 * the wrapper's downstream, and ApplyStateCoroutine stores each state.
 */
package app.subscription.billing

import app.subscription.state.SubscriptionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import revive.app.feature.subscription.presentation.BillingViewModel

internal suspend fun observeSubscriptions(viewModel: BillingViewModel) {
    // Observe products and apply each resulting state
    val subscriptionStates = object : Flow<SubscriptionState> {
        override suspend fun collect(collector: FlowCollector<SubscriptionState>) {
            viewModel.billingRepository.observeSkuDetails()
                .collect(SubscriptionsCollector(collector, viewModel))
        }
    }
    // collect() with no action runs until the repository stream ends or the calling coroutine is
    // cancelled; onEach does all the work.
    subscriptionStates.onEach(ApplyStateCoroutine(viewModel)).collect()
}
