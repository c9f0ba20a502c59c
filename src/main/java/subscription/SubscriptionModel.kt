package subscription

import app.subscription2.UiSubscriptionModel

/** A product on the paywall, under the name the paywall's screen reads it by. */
typealias SubscriptionModel = UiSubscriptionModel

/** The text of the paywall's buy button while this product is selected. */
val SubscriptionModel.buttonText: String? get() = buttonTitle
