/*
 * Drives a paywall screen: it reads the required source argument, starts the startup,
 * billing-connection and screen-open analytics helpers at construction, and turns screen events
 * into state changes, analytics and one-shot effects. Products load through reload. It is called
 * on Start unless a tutorial video must play first, after VideoSeen, and when closing on a
 * connection error. A preferences flag links Start and VideoSeen, so the video keeps returning on
 * Start until VideoSeen records it. Select, Close logging and the close-button timer only act once
 * the state is Loaded.
 */
package revive.app.feature.subscription.presentation

import app.subscription.billing.InitSubscriptionConfigReference
import app.billing.analytics.BillingAnalytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.presentation.BaseViewModel
import app.billing.BillingRepository
import kotlinx.coroutines.launch
import app.subscription2.UiSubscriptionModel
import app.subscription.billing.ImageFile.Home
import app.subscription.billing.ImageFile.Monthly
import app.subscription.billing.ImageFile.Onboarding
import app.subscription.billing.ImageFile.Promo
import app.subscription.billing.ImageFile.Restore
import app.subscription.billing.ImageFile.Settings
import app.subscription.billing.ImageFile.Upgrade
import app.subscription.billing.ImageFile.Yearly
import navtype.sourceNavType
import app.subscription.billing.analyticsScreenOpen
import app.subscription.billing.connectBilling
import app.subscription.billing.displayCloseButtonDelayed
import app.subscription.billing.observeSubscriptions
import app.subscription.billing.startupLoad
import kotlinx.coroutines.flow.first
import app.subscription.SubscriptionConfigStore
import app.subscription.SubscriptionConfigs
import app.preferences.PreferenceStore as Preferences
import reporting.ErrorReporter
import revive.app.feature.analytics.ReviveAnalytics
import subscription.Event
import app.subscription.state.SubscriptionState

class BillingViewModel(
        val billingRepository: BillingRepository,
        val billingAnalytics: BillingAnalytics,
        val reviveAnalytics: ReviveAnalytics,
        paywallConfigStore: SubscriptionConfigStore,
        val preferences: Preferences,
        savedStateHandle: SavedStateHandle
) : BaseViewModel<SubscriptionState, Event, Effect>(SubscriptionState.Default) {

    val paywallConfig: SubscriptionConfigs = paywallConfigStore

    /**
     * Parsed from the saved-state "source" entry with the route serializer. Construction throws
     * RuntimeException when the entry is missing or parses to null.
     */
    val source =
            savedStateHandle.get<String>("source")?.let { sourceNavType.serializer.fromRouteString(it) }
                    ?: throw RuntimeException("'source' argument is mandatory, but was not present!")
    /**
     * Built on first access by the InitSubscriptionConfigReference initializer. The Close handler
     * reads its screenName for analytics.
     */
    val uiState by lazy(InitSubscriptionConfigReference(this))


    init {
        // Each helper runs in its own coroutine, so these three start concurrently with no
        // ordering between them.
        viewModelScope.launch { startupLoad(this@BillingViewModel) }
        viewModelScope.launch { connectBilling(this@BillingViewModel) }
        viewModelScope.launch { analyticsScreenOpen(this@BillingViewModel) }
        // The close button shows its configured delay after the products are on screen.
        viewModelScope.launch {
            // Suspends until the state first becomes Loaded. A negative configured delay is
            // clamped, so -200 ms is passed on as 0.
            state.first { it is SubscriptionState.Loaded }
            displayCloseButtonDelayed(paywallConfig.crossDelay().coerceAtLeast(0L), this@BillingViewModel)
        }
    }

    override suspend fun handleEvent(event: Event) {
        when (event) {
            Event.Start -> {
                // Needs the video paywall enabled and one of these seven sources. Restore and any
                // other source reload at once.
                val shouldShowTutorial = paywallConfig.isVideoPaywallEnabled && (source is Home || source is Onboarding ||
                        source is Yearly || source is Monthly
                        || source is Upgrade || source is Promo ||
                        source is Settings)

                if (shouldShowTutorial) {
                    // When the flag is false, the video state is shown and reload waits for
                    // VideoSeen. When it is true, isVideoState is cleared and products load
                    // immediately.
                    val firstPurchaseExhausted = preferences.storage.getBoolean("video_before_paywall_shown", false)
                    setState { copy(isVideoState = !firstPurchaseExhausted) }
                    if (firstPurchaseExhausted) reload()
                } else {
                    reload()
                }
            }
            is Event.Select -> {
                state.value.let {
                    if (it is SubscriptionState.Loaded) {
                        // Marks as selected every item whose sku matches the event's, which
                        // deselects the others. Outside Loaded the event is ignored.
                        val subscriptions = it.subscriptions.map { subscription ->
                            UiSubscriptionModel(
                                    sku = subscription.sku,
                                    title = subscription.title,
                                    subtitle = subscription.subtitle,
                                    buttonTitle = subscription.buttonTitle,
                                    details = subscription.details,
                                    selected = subscription.sku == event.subscription.sku,
                                    isBestValue = subscription.isBestValue,
                            )
                        }
                        setState { it.copy(subscriptions = subscriptions) }
                        sendEffectWithDelay { DefaultEffect }
                    }
                }
            }
            Event.Close -> {
                if (state.value is SubscriptionState.Error) {
                    // Only connection errors reset to Default and reload. Any other error leaves
                    // the state unchanged and emits no CloseEffect.
                    if ((state.value as SubscriptionState.Error).isConnectionError()) {
                        setState { SubscriptionState.Default }
                        reload()
                    }
                } else {
                    (state.value as? SubscriptionState.Loaded)?.let {
                        // Three parallel lists in product order: with two products, sub_id [a, b]
                        // lines up with prices and periods at the same indices.
                        val subId = it.subscriptions.map { subscription -> subscription.sku }
                        val prices = it.subscriptions.map { subscription -> subscription.details.price }
                        val subDuration = it.subscriptions.map { subscription -> subscription.details.subscriptionPeriod }
                        val screenSource = source.source
                        val screenName = uiState.screenName
                        val configName = paywallConfig.getConfigKey(source)
                        reviveAnalytics.tracker.client.logEvent(
                                "sub_screen_close",
                                mapOf(
                                        "sub_screen_source" to screenSource,
                                        "sub_price" to prices,
                                        "sub_id" to subId,
                                        "sub_duration" to subDuration,
                                        "sub_screen_name" to screenName,
                                        "sub_config_name" to configName
                                )
                        )
                    }

                    // Restore sources also report onboarding completion with their origin.
                    // CloseEffect then follows for every non-error state, including Default.
                    if (source is Restore) {
                        reviveAnalytics.logOnboardingComplete((source as Restore).origin, null)
                    }
                    setEffect { CloseEffect }
                }
            }
            Event.Fallback -> sendEffectWithDelay { FallbackEffect }
            // The selected product is bought (the screen reads which one).
            Event.Purchase -> sendEffectWithDelay { DefaultEffect }
            is Event.Error -> {
                // Reported and logged, then ErrorEffect is emitted without changing the state.
                ErrorReporter.getInstance().report(event.message)
                reviveAnalytics.logGeneralError(event.message)
                setEffect { ErrorEffect }
            }
            Event.VideoSeen -> {
                // Saving the flag before reloading makes later Start events skip the video.
                preferences.storage.putBoolean("video_before_paywall_shown", true)
                reload()
            }
        }
    }

    fun reload() {
        // Each call launches a new collecting coroutine, and this method cancels none of the
        // earlier ones.
        viewModelScope.launch { observeSubscriptions(this@BillingViewModel) }
    }
}
