package revive.app.feature.category.presentation

import categoryui.CollectionEffect
import paywall.LeadSaleScreenType

/**
 * Always yields a subscription effect with the Yearly screen type.
 */
object CategoryViewModelStateFactory : () -> CollectionEffect {

    override fun invoke(): CollectionEffect {
        return CollectionEffect.NavigateToSubscription(
            leadSaleScreenType = LeadSaleScreenType.Yearly
        )
    }

}
