package app.subscription.state

import app.subscription.billing.SetVideoStateLambda
import app.subscription2.UiSubscriptionModel
import com.android.billingclient.api.BillingClient.BillingResponseCode
import android.net.Uri
import mvi.UiState

/** What the paywall shows. */
sealed class SubscriptionState : UiState {

    /** The close button shows once the paywall's products are on screen and its delay has passed. */
    open val isCloseVisible: Boolean get() = false

    /** Nothing asked for yet. */
    object Default : SubscriptionState()

    /** The store has answered nothing yet. */
    object Empty : SubscriptionState()

    /**
     * The products on offer, in the paywall config's order, with the config's texts and background ([mediaUrl]: an image
     * or a video; none: the bundled image), and whether the renewal notice under the buy button is hidden.
     */
    data class Loaded(
        val subscriptions: List<UiSubscriptionModel>,
        val title: String? = null,
        val subtitle: String? = null,
        val footer: List<String>? = null,
        val directCheckout: Boolean = false,
        val hasExpired: Boolean = false,
        val specialOfferDisabled: Boolean = false,
        override val isCloseVisible: Boolean = false,
        val mediaUrl: String? = null,
        val isNoticeHidden: Boolean = false,
    ) : SubscriptionState() {
        /** The text under the title. */
        val description: String? get() = subtitle

        companion object {
            /** The form the products collector builds it in. */
            operator fun invoke(
                items: List<UiSubscriptionModel>,
                title: String?,
                subtitle: String?,
                footer: List<String>?,
                directCheckout: Boolean,
                hasExpired: Boolean,
                mediaUrl: String? = null,
            ) = Loaded(items, title, subtitle, footer, directCheckout, hasExpired, mediaUrl = mediaUrl)
        }
    }

    /** The video shown once before the paywall. */
    data class Video(val autoSkip: Boolean, val uri: Uri) : SubscriptionState()

    /** The store answered [code]. */
    data class Error(val code: Int?) : SubscriptionState() {
        /** The store could not be reached: closing retries instead. */
        fun isConnectionError() = code in setOf(
            BillingResponseCode.SERVICE_TIMEOUT,
            BillingResponseCode.SERVICE_DISCONNECTED,
            BillingResponseCode.SERVICE_UNAVAILABLE,
        )
    }

    /** The video before the paywall, or this state unchanged. */
    fun copy(isVideoState: Boolean): SubscriptionState = if (isVideoState) SetVideoStateLambda(false)(this) else this
}
