package revive.app.feature.onboarding.presentation

import app.billing.BillingRepository
import app.config.SettingsStore
import app.navigation2.OnboardingViewState
import app.navigation2.OpenUrlResult
import app.preferences.PreferenceStore
import app.presentation.BaseViewModel
import mvi.UiEffect
import onboarding.HandleEventEffect
import onboarding.OnboardingInitEffect
import onboarding.data.OnboardingCollectionPrefs
import revive.app.feature.analytics.ReviveAnalytics

/**
 * The onboarding: on start it fetches the remote config and shows the onboarding collection; skip,
 * next and finish come as [OpenUrlResult] events (see HandleEventEffect). Finishing stores the flag
 * the splash reads, then leads a subscriber on and everyone else to the paywall.
 */
class OnboardingViewModel(
    val configProvider: OnboardingCollectionPrefs,
    val analytics: ReviveAnalytics,
    val preferences: PreferenceStore,
    /** Asked whether the user is subscribed. */
    val statusChecker: BillingRepository,
    val remoteConfig: SettingsStore,
) : BaseViewModel<OnboardingViewState, OpenUrlResult, UiEffect>(
    configProvider.onboardingCollection().let { OnboardingViewState(it.collectionId, it.cursor) },
) {
    /** The effects, as the screen collects them. */
    val effects = effectFlow

    init {
        OnboardingInitEffect(this)
    }

    override suspend fun handleEvent(event: OpenUrlResult) = HandleEventEffect(this, event)

    fun onEvent(event: OpenUrlResult) = sendEvent(event)

    fun sendEffect(effect: UiEffect) = setEffect { effect }

    fun sendEffect(builder: () -> UiEffect) = setEffect(builder)
}
