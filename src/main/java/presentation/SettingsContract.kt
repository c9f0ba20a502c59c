package presentation

import app.settings.ui.SettingsAction
import app.settings.ui.SubscriptionState
import banner.BannerConfig
import mvi.UiState
import app.settings.ui.SettingsEvent as Event

/** What the settings screen shows: the subscription, the promo banner and the loaded settings. */
sealed interface SettingsState : UiState {

    /** The same state with the subscription active until [subscriptionUntil], or none when null. */
    fun withSubscriptionUntil(subscriptionUntil: String?): SettingsState

    /** The same state with the loaded [settings] and the current promo banner. */
    fun withSettings(settings: SettingsAction.UpdateSettings, bannerConfig: BannerConfig?): SettingsState

    /** [settings] is null until the view model has loaded the app's details and legal links. */
    data class Content(
        val subscriptionState: SubscriptionState,
        val bannerConfig: BannerConfig?,
        val settings: SettingsAction.UpdateSettings?,
    ) : SettingsState {

        override fun withSubscriptionUntil(subscriptionUntil: String?) = copy(
            subscriptionState = subscriptionUntil?.let(SubscriptionState::Subscribed) ?: SubscriptionState.NotSubscribed
        )

        override fun withSettings(settings: SettingsAction.UpdateSettings, bannerConfig: BannerConfig?) =
            copy(settings = settings, bannerConfig = bannerConfig)
    }

    companion object {
        val Initial: SettingsState = Content(SubscriptionState.NotSubscribed, null, null)
    }
}

/** The events the settings screen sends, as the view model's [app.settings.ui.SettingsEvent]s. */
object SettingsEvent {

    /** The paywall closed: a purchase made there shows once the purchases are read again. */
    fun SubscriptionChanged(isSuccess: Boolean): Event = if (isSuccess) Event.RestorePurchases else Event.DismissDialog

    /** A rating given in the review sheet; the comment goes to analytics only. */
    fun RateApp(rating: Int, comment: String): Event = Event.Review(rating)

    fun Error(throwable: Throwable): Event = Event.Error(throwable)

    /** The user confirmed that their data is to be deleted. */
    val EraseData: Event get() = Event.EraseData
}

/** What the settings screen carries out for the view model. */
sealed interface SettingsEffect {
    /** Asks the user to confirm that their data is to be deleted. */
    object ShowDialog : SettingsEffect
    data class OpenSupportEmail(val email: String) : SettingsEffect
    data class CopyAccountId(val accountId: String) : SettingsEffect
    object OpenStore : SettingsEffect
    object ShowReviewSheet : SettingsEffect
    object ShowReviewSuccess : SettingsEffect
    object OpenSubscription : SettingsEffect
    data class OpenUrl(val url: String) : SettingsEffect
    object Idle : SettingsEffect
    object ShowGenericError : SettingsEffect
    object ShowUrlError : SettingsEffect
}
