/*
 * A no-argument function object that builds a subscription-screen navigation effect carrying the
 * given image.
 */
package app.quarolia.ui

import app.subscription.billing.ImageFile
import feature.events.SubscriptionEffect

internal class StateFactory(private val image: ImageFile) :
    () -> SubscriptionEffect.NavigateToSubscriptionScreen {
    override fun invoke() = SubscriptionEffect.NavigateToSubscriptionScreen(image)

}
