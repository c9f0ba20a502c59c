/*
 * A state transform that puts the given list into loadedState and disables the special offer when
 * a selected product is a lifetime one. The previous state passed in is ignored, and the result is
 * always built from loadedState.
 */
package app.subscription.billing

import app.main.SubscriptionPeriod
import app.subscription2.UiSubscriptionModel
import app.subscription.state.SubscriptionState

internal class UpdateSubscriptionsStateLambda(
    private val loadedState: SubscriptionState.Loaded,
    private val allSubscriptions: List<UiSubscriptionModel>,
) : (SubscriptionState) -> SubscriptionState {

    override fun invoke(prevState: SubscriptionState): SubscriptionState {
        val aliases = SubscriptionPeriod.weekAliases
        // True if any selected item's SKU maps to the period name "lifetime"; with no item
        // selected, specialOfferDisabled is false.
        val lifetimeSelected = allSubscriptions.firstOrNull { it.isSelected
                && SubscriptionPeriod.toPeriodName(it.details.sku) == "lifetime"
        } != null

        return loadedState.copy(
            subscriptions = allSubscriptions,
            specialOfferDisabled = lifetimeSelected
        )
    }
}
