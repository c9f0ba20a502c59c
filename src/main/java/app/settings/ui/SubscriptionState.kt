/*
 * Subscription status: not subscribed, or subscribed until a point held as text.
 */
package app.settings.ui

sealed interface SubscriptionState {

    object NotSubscribed : SubscriptionState

    data class Subscribed(val subscribedTill: String) : SubscriptionState
}
