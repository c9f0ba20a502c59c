package app.settings

import app.settings.ui.EraseDataFailed
import app.settings.ui.SettingsAction
import app.settings.ui.SettingsEffect
import app.settings.ui.SettingsEvent
import app.settings.ui.SupportEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.settings.ui.vm.SettingsViewModel
import revive.app.feature.subscription.presentation.SubscriptionResult
import presentation.SettingsEffect as ScreenEffect

// The settings view model as its screen talks to it.

fun SettingsViewModel.onEvent(event: SettingsEvent) = sendEvent(event)

/** The view model's effects as the screen carries them out. */
val SettingsViewModel.effects: Flow<ScreenEffect>
    get() = effectFlow.map { it.toScreenEffect() }

/**
 * A link that failed to open is the only error the screen reports, so the view model's answer to an
 * error shows the link error. A low rating leads to the subscription offers.
 */
internal fun SettingsEffect.toScreenEffect(): ScreenEffect = when (this) {
    is SettingsEffect.Action -> when (val action = action) {
        is SettingsAction.UrlAction -> ScreenEffect.OpenUrl(action.url)
        is SettingsAction.ContactSupport -> ScreenEffect.OpenSupportEmail(action.email)
        is SettingsAction.CopyAccountId -> ScreenEffect.CopyAccountId(action.uuid)
        SettingsAction.RateApp -> ScreenEffect.ShowReviewSheet
        SettingsAction.OpenStoreReview -> ScreenEffect.OpenStore
        SettingsAction.ConfirmDeleteData -> ScreenEffect.ShowDialog
        SettingsAction.ShowSubscriptionOffers -> ScreenEffect.OpenSubscription
        else -> ScreenEffect.Idle
    }
    SettingsEffect.Navigate -> ScreenEffect.ShowUrlError
    EraseDataFailed -> ScreenEffect.ShowGenericError
    else -> ScreenEffect.Idle
}

/** What a tap on a settings row asks of the view model. */
internal fun SupportEvent.toSettingsEvent(): SettingsEvent? = when (this) {
    is SupportEvent.ContactSupport -> SettingsEvent.ContactSupport(email)
    is SupportEvent.ShowTermsOfUse -> SettingsEvent.TermsOfUse(url)
    is SupportEvent.ShowPrivacyPolicy -> SettingsEvent.PrivacyPolicy(url)
    SupportEvent.RequestSubscription -> SettingsEvent.OpenSubscription
    SupportEvent.RestorePurchases -> SettingsEvent.RestorePurchases
    SupportEvent.RateApp -> SettingsEvent.RateApp
    SupportEvent.DeleteData -> SettingsEvent.DeleteData
    else -> null
}

/** The review sheet shown at [source]. */
fun ReviveAnalytics.logRatingShown(source: Int) = logRateAppPopupShown(source)

/** Whether the paywall came back with a purchase. */
internal val SubscriptionResult.isSuccess: Boolean get() = didUserSubscribe
