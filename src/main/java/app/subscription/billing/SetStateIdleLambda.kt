/*
 * Ignores the current state and always yields SubscriptionState.Empty, as a state transform.
 */
package app.subscription.billing

import app.subscription.state.SubscriptionState

internal object SetStateIdleLambda : (SubscriptionState) -> SubscriptionState {
    override fun invoke(unused: SubscriptionState): SubscriptionState = SubscriptionState.Empty
}
