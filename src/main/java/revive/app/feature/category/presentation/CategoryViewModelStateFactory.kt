/*
 * Supplies the subscription navigation effect with the Yearly type, as a no-argument function
 * object used as an effect producer.
 */
package revive.app.feature.category.presentation

import categoryui.CollectionEffect
import app.subscription.billing.ImageFile

object CategoryViewModelStateFactory : () -> CollectionEffect {

    override fun invoke(): CollectionEffect {
        return CollectionEffect.NavigateToSubscription(
            leadSaleScreenType = ImageFile.Yearly
        )
    }

}
