/*
 * Holds aliases and one-line extensions that let the paywall's code reach the billing view model,
 * purchase results, subscription configs and analytics under the names it uses. Most of them
 * forward to a single member. Two change state: ShowCloseButtonUpdate swaps in a stored Loaded
 * copy, and ExpiryTimerFunction waits, then marks a Loaded state as expired and leaves any other
 * state unchanged.
 */
package app.subscription.billing

import app.analytics.EventTracker
import app.analytics2.AnalyticsHub
import app.billing.PurchaseReceived
import app.billing.SkuDetailsItem
import app.billing.analytics.BillingAnalytics
import app.main.SubscriptionPeriod
import app.paywall.SubscriptionConfig
import app.presentation.BaseViewModel
import app.subscription.SubscriptionConfigs
import app.subscription.state.SubscriptionState
import app.subscription2.UiSubscriptionModel
import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mvi.UiEffect
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.subscription.presentation.BillingViewModel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.exoplayer2.ExoPlayer
import player.ui.PlayerState
import subscription.Event

// The names the paywall's coroutines and collectors call the view model's, the billing's and the
// analytics' members by.

typealias LoadStrategyCoroutine = ImageFile

internal typealias PriceComparator = PriceMicrosComparator

typealias PurchaseCompletedEffect = billing.SubscriptionEffect.PurchaseCompleted

internal fun BillingViewModel.getUiState(): SubscriptionConfig = uiState

internal val BillingViewModel.analytics: ReviveAnalytics get() = reviveAnalytics

/** Buys [subscription] through the store (see the top-level buySelected). */
suspend fun BillingViewModel.buySelected(subscription: UiSubscriptionModel, activity: Activity) =
    buySelected(this, subscription, activity)

/**
 * Wraps the fixed effect in the lambda form that setEffect takes, so callers can pass a plain
 * value.
 */
internal fun <E : UiEffect> BaseViewModel<*, *, E>.setEffect(effect: E) = setEffect { effect }

internal fun SubscriptionConfigs.configNameFor(source: ImageFile): String = getConfigKey(source)

/**
 * Reads and writes go straight to attributesSessionId.
 */
internal var BillingAnalytics.lastSessionId: String?
    get() = attributesSessionId
    set(value) {
        attributesSessionId = value
    }

internal val ReviveAnalytics.client: AnalyticsHub get() = tracker

/**
 * tracker and userProperties both return primarySenders, so events and user properties reach the
 * same EventTracker.
 */
internal val AnalyticsHub.tracker: EventTracker get() = primarySenders

internal val AnalyticsHub.userProperties: EventTracker get() = primarySenders

internal val PurchaseReceived<*>.isSuccessful: Boolean get() = success()

/**
 * Null data gives a null list.
 */
@Suppress("UNCHECKED_CAST")
internal val PurchaseReceived<*>.skus: List<SkuDetailsItem>? get() = data as List<SkuDetailsItem>?

internal val PurchaseReceived<*>.errorCode: Int? get() = error

internal val PurchaseReceived<*>.message: String? get() = errorMessage

internal val SkuDetailsItem.skuDetails get() = details

/** The period name ("weekly", "lifetime" ...) of a product id. */
fun SubscriptionPeriod.toPeriodName(sku: String): String = sku.toPeriodName()

/** Shows the close button on [loaded]. */
internal class ShowCloseButtonUpdate(private val loaded: SubscriptionState.Loaded) :
    (SubscriptionState) -> SubscriptionState {
    // Ignores the incoming state and returns the Loaded captured at construction with the close
    // button shown, so any change made to the state since capture is replaced.
    override fun invoke(unused: SubscriptionState): SubscriptionState = loaded.copy(isCloseVisible = true)
}

/** Ends the special offer after [millis]: the products on screen are marked expired. */
internal fun ExpiryTimerFunction(millis: Long, viewModel: BillingViewModel): suspend CoroutineScope.() -> Unit = {
    delay(millis)
    viewModel.updateState { (this as? SubscriptionState.Loaded)?.copy(hasExpired = true) ?: this }
}

fun BillingViewModel.onEvent(event: Event) = sendEvent(event)

/**
 * Gives the same result as configNameFor, since both return getConfigKey(source).
 */
internal fun SubscriptionConfigs.configName(source: ImageFile): String = getConfigKey(source)

/**
 * provider and client both return the same analytics hub.
 */
internal val ReviveAnalytics.provider: AnalyticsHub get() = tracker

/** A failure of the paywall's own, reported as a billing error. */
internal fun ReviveAnalytics.trackError(code: Int, message: String) = logBillingError(code, message)

/** The analytics' screen source (its feature source). */
internal var ReviveAnalytics.SavedData.screenSource: Int
    get() = featureSource
    set(value) {
        featureSource = value
    }

@Composable
internal fun rememberPlayerState(autoPlay: Boolean, playSpeed: Float, input: String): PlayerState =
    player.ui.rememberPlayerState(autoPlay, playSpeed, input)

/**
 * The argument order differs: this wrapper takes modifier before exoPlayer, and the wrapped call
 * takes exoPlayer before modifier.
 */
@Composable
internal fun ComposablePlayerView(playerState: PlayerState, modifier: Modifier, exoPlayer: ExoPlayer, resizeMode: Int) =
    player.ui.ComposablePlayerView(playerState, exoPlayer, modifier, resizeMode)
