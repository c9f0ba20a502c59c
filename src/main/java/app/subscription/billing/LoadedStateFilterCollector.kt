/*
 * Acts as a filter stage in front of another collector, so that analyticsScreenOpen's take(1)
 * counts only Loaded states; every other state is dropped without emitting.
 */
package app.subscription.billing

import app.subscription.state.SubscriptionState
import kotlinx.coroutines.flow.FlowCollector

// Passes only loaded states downstream.
internal class LoadedStateFilterCollector(
    private val downstream: FlowCollector<SubscriptionState>
) : FlowCollector<SubscriptionState> {
    override suspend fun emit(value: SubscriptionState) {
        if (value is SubscriptionState.Loaded) downstream.emit(value)
    }
}
