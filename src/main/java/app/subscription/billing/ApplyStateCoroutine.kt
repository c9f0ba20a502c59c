/*
 * Wraps a state as a suspend function that replaces the view model's whole state with it and
 * ignores the previous value.
 */
package app.subscription.billing

import app.subscription.state.SubscriptionState
import revive.app.feature.subscription.presentation.BillingViewModel

internal class ApplyStateCoroutine(
    private val viewModel: BillingViewModel
) : suspend (SubscriptionState) -> Unit {
    override suspend fun invoke(state: SubscriptionState) {
        viewModel.updateState { state }
    }
}
