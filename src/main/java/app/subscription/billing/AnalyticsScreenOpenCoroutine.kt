/*
 * Waits for the first loaded subscription state and then logs the screen-open analytics event once
 * for it.
 */
package app.subscription.billing

import app.subscription.state.SubscriptionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take
import revive.app.feature.subscription.presentation.BillingViewModel

internal suspend fun analyticsScreenOpen(viewModel: BillingViewModel) {
    // Send analytics for screen open
    val loadedStates = object : Flow<SubscriptionState> {
        override suspend fun collect(collector: FlowCollector<SubscriptionState>) {
            viewModel.state.collect(LoadedStateFilterCollector(collector))
        }
    }
    // take(1) stops collection after the first Loaded value, so the event fires once; until then
    // this call stays suspended.
    loadedStates.take(1).collect(ScreenOpenAnalyticsCollector(viewModel))
}
