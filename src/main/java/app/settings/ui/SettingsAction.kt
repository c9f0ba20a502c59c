package app.settings.ui

import app.info.AppInfo
import mvi.UiEffect

/**
 * Effects the settings screen emits for one-off work such as navigation, copying or opening links.
 */
sealed interface SettingsAction : UiEffect {

    object RestorePurchases : SettingsAction

    object ShowSubscriptionOffers : SettingsAction

    object ClosePaywall : SettingsAction

    data class ShowTermsOfUse(override val url: String) : SettingsAction, UrlAction

    data class ShowPrivacyPolicy(override val url: String) : SettingsAction, UrlAction

    data class CopyAccountId(val uuid: String) : SettingsAction

    data class ContactSupport(val email: String) : SettingsAction

    object ShowHelpCenter : SettingsAction

    object ShowFaq : SettingsAction

    object OpenSettingsHome : SettingsAction

    object RateApp : SettingsAction

    object OpenStoreReview : SettingsAction

    /** Asks the user to confirm that their data is to be deleted. */
    object ConfirmDeleteData : SettingsAction

    object ShowAboutScreen : SettingsAction

    /** What the screen shows once loaded: the app's details, the purchase terms and the legal links. */
    data class UpdateSettings(
        val appInfo: AppInfo.Details,
        val purchaseTerms: String?,
        val termsOnUseUrl: String?,
        val privacyPolicyUrl: String?,
    ) : SettingsAction

    /**
     * The two link actions implement this, so one handler can open either by reading url.
     */
    sealed interface UrlAction : SettingsAction {
        val url: String
    }
}
