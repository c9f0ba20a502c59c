package app.settings.ui

import mvi.UiAction

sealed interface SettingsEvent : UiAction {
    object DismissDialog : SettingsEvent

    object RateApp : SettingsEvent

    /** Asks for the user's confirmation; EraseData erases once it is given. */
    object DeleteData : SettingsEvent

    object EraseData : SettingsEvent

    data class ContactSupport(val email: String) : SettingsEvent

    object ShowPaywall : SettingsEvent

    data class TermsOfUse(val url: String) : SettingsEvent

    data class PrivacyPolicy(val url: String) : SettingsEvent

    object RestorePurchases : SettingsEvent

    object AboutApp : SettingsEvent

    data class Review(val rate: Int) : SettingsEvent

    data class Error(val throwable: Throwable) : SettingsEvent

    /** A tap on the subscription card while not subscribed. */
    object OpenSubscription : SettingsEvent
}
