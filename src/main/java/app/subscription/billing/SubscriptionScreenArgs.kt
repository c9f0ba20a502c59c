/*
 * Carries the source value the subscription screen is opened with.
 */
package app.subscription.billing

data class SubscriptionScreenArgs(
    val source: LoadStrategyCoroutine,
)
