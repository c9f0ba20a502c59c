/*
 * Inputs to the settings screen, from the user and from purchase, review and link results; a few
 * carry data such as a rating, a link or an error.
 */
package app.settings.ui

import mvi.UiAction

sealed interface SupportEvent : UiAction {

    object Loading : SupportEvent

    object RestoreDone : SupportEvent

    object DismissDialog : SupportEvent

    object ReviewPromptShown : SupportEvent

    /**
     * reviewText may be null, so a rating can come without text.
     */
    data class SubmitReview(val rate: Int, val reviewText: String?) : SupportEvent

    /**
     * The default address is used when none is passed.
     */
    data class ContactSupport(val email: String = "support@app.example") : SupportEvent

    data class ShowTermsOfUse(val url: String = "https://app.example/terms.html") : SupportEvent

    data class ShowPrivacyPolicy(val url: String = "https://app.example/privacy.html") : SupportEvent

    data class CantOpenUrl(val throwable: Throwable) : SupportEvent

    object RequestSubscription : SupportEvent

    object SubscriptionClosed : SupportEvent

    data class OnSubscriptionResult(val didUserSubscribed: Boolean) : SupportEvent

    object RestorePurchases : SupportEvent

    object RateApp : SupportEvent

    object DeleteData : SupportEvent
}
