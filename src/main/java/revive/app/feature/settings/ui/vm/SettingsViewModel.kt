/*
 * Backs the settings screen. On creation it refreshes purchases, follows the subscription state to
 * show its expiry date, and loads the app info, purchase terms and legal links. Screen events
 * mostly log analytics and become SettingsAction values passed to dispatchEffect. dispatchEffect
 * wraps each action in SettingsEffect.Action, and for UpdateSettings it also keeps the data in the
 * state.
 */
package revive.app.feature.settings.ui.vm

import androidx.lifecycle.viewModelScope
import logging.AppLog
import logging.AppLog as AppLogger
import app.billing.BillingRepository
import app.info.AppInfo
import app.presentation.BaseViewModel
import app.promo.AppConfig
import app.promo.getBannerConfig
import app.promo.getPurchaseTerms
import app.promo.isRateTheAppEnabled
import promo.PromoConfig
import app.settings.data.SettingsRepository
import app.settings.data.SettingsRepositoryImpl
import app.settings.ui.SettingsAction
import app.settings.ui.SettingsEffect
import app.settings.ui.SettingsEvent
import app.settings.ui.SettingsState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import revive.app.feature.analytics.ReviveAnalytics
import java.time.format.DateTimeFormatter
import settings.vm.EraseDataCoroutine

class SettingsViewModel(
    private val billingRepository: BillingRepository,
    settingsStore: PromoConfig,
    legalRepository: SettingsRepositoryImpl,
    val appInfo: AppInfo,
    val analytics: ReviveAnalytics
) : BaseViewModel<SettingsState, SettingsEvent, SettingsEffect>(
    SettingsState.Initial
) {
    val settingsStore: AppConfig = settingsStore
    val legalRepository: SettingsRepository = legalRepository
    /**
     * Formats the expiry as two-digit day, two-digit month and four-digit year, separated by
     * slashes.
     */
    val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    init {
        billingRepository.refreshPurchases()
        // distinctUntilChanged sits before formatting, so a repeated subscription state with the
        // same expiry causes no state update. A missing subscription or expiry stays null and
        // clears the shown date.
        billingRepository.subscriptionState
            .onEach { AppLog.log("subscription state: $it") }
            .map { it.activeSubscription }
            .map { it?.expiresAt }
            .distinctUntilChanged()
            .map { expiresAt -> expiresAt?.let(dateFormatter::format) }
            .onEach { subscriptionUntil ->
                updateState { withSubscriptionUntil(subscriptionUntil) }
            }
            .launchIn(viewModelScope)
        // Runs once per instance. A null legal result leaves both links null rather than failing
        // the update.
        viewModelScope.launch {
            val eitherLegal = legalRepository.getLegalContent()
            dispatchEffect(
                SettingsAction.UpdateSettings(
                    appInfo = appInfo.get(),
                    purchaseTerms = settingsStore.getPurchaseTerms(),
                    termsOnUseUrl = eitherLegal?.terms,
                    privacyPolicyUrl = eitherLegal?.privacy
                )
            )
        }
    }

    override suspend fun handleEvent(event: SettingsEvent) {
        when (event) {
            is SettingsEvent.DismissDialog ->
                dispatchEffect(SettingsAction.ClosePaywall)

            is SettingsEvent.RateApp -> {
                analytics.logSessionEvent("rate_app_tap", false)
                // When rating is enabled, the app asks for a rating itself; otherwise it opens the
                // store review.
                when (settingsStore.isRateTheAppEnabled()) {
                    true -> dispatchEffect(SettingsAction.RateApp)
                    false -> dispatchEffect(SettingsAction.OpenStoreReview)
                }
            }

            is SettingsEvent.DeleteData -> {
                analytics.logSessionEvent("delete_data_tap", false)
                dispatchEffect(SettingsAction.ConfirmDeleteData)
            }

            is SettingsEvent.ContactSupport -> {
                analytics.logSessionEvent("contact_support_tap", false)
                dispatchEffect(SettingsAction.ContactSupport(email = event.email))
            }

            is SettingsEvent.ShowPaywall ->
                dispatchEffect(SettingsAction.CopyAccountId(appInfo.get().userId))

            is SettingsEvent.TermsOfUse -> {
                analytics.tracker.primarySenders.track("terms_of_use_tap", mapOf("source" to "settings"))
                dispatchEffect(SettingsAction.ShowTermsOfUse(url = event.url))
            }

            is SettingsEvent.PrivacyPolicy -> {
                analytics.tracker.primarySenders.track("privacy_policy_tap", mapOf("source" to "settings"))
                dispatchEffect(SettingsAction.ShowPrivacyPolicy(url = event.url))
            }

            is SettingsEvent.RestorePurchases ->
                billingRepository.refreshPurchases()

            is SettingsEvent.EraseData -> EraseDataCoroutine(this)()

            is SettingsEvent.AboutApp ->
                analytics.logSessionEvent("about_app_tap", false)

            is SettingsEvent.Review -> {
                // A rating of 4 or 5 opens the store review, and 3 or lower shows the subscription
                // offers.
                if (event.rate > 3) {
                    dispatchEffect(SettingsAction.OpenStoreReview)
                } else {
                    dispatchEffect(SettingsAction.ShowSubscriptionOffers)
                }
            }

            is SettingsEvent.Error -> {
                // The throwable is recorded and logged before the Navigate effect is set.
                AppLogger.getInstance().record(event.throwable)
                analytics.logGeneralError(event.throwable)
                setEffect { SettingsEffect.Navigate }
            }

            is SettingsEvent.OpenSubscription ->
                dispatchEffect(SettingsAction.ShowSubscriptionOffers)

            else -> {}
        }
    }

    /**
     * The state is updated before the effect is emitted, so the screen finds the settings already
     * stored when it handles UpdateSettings. The banner config is read on each such dispatch.
     */
    fun dispatchEffect(action: SettingsAction) {
        // The loaded settings also stay in the state, for the screen to draw.
        if (action is SettingsAction.UpdateSettings) updateState { withSettings(action, settingsStore.getBannerConfig()) }
        setEffect { SettingsEffect.Action(action) }
    }
}
