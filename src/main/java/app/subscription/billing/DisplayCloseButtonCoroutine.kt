/*
 * Waits the given milliseconds, then shows the close button only if the state is Loaded at that
 * moment; any other state is left as it is.
 */
package app.subscription.billing

import app.subscription.state.SubscriptionState
import kotlinx.coroutines.delay
import revive.app.feature.subscription.presentation.BillingViewModel

internal suspend fun displayCloseButtonDelayed(millis: Long, viewModel: BillingViewModel) {
    delay(millis)
    val loaded = viewModel.state.value as? SubscriptionState.Loaded ?: return
    viewModel.updateState(ShowCloseButtonUpdate(loaded))
}
