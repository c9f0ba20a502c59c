package app.paywall

import kotlinx.serialization.Serializable

/** One paywall's setup as the remote config gives it (JSON): the products it offers, in order. */
@Serializable
data class SubscriptionConfig(
    val purchases: List<PurchaseRecord>,
    /** Reported as "sub_screen_name". */
    val screenName: String = "default",
    val title: String? = null,
    val subtitle: String? = null,
    /** Lines under the products, separated by newlines. */
    val footer: String? = null,
    /** The product selected when the paywall opens. */
    val selectedSku: String? = null,
    /** The paywall's background: an image or a video (URL); none: the bundled image. */
    val mediaUrl: String? = null,
)

/** A product the paywall offers: its store id, the texts shown with it and whether it is marked best value. */
@Serializable
data class PurchaseRecord(
    val sku: String,
    val title: String,
    val subtitle: String,
    val isBestValue: Boolean,
    val buttonTitle: String = "Continue",
)
