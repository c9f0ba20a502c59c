package revive.app.feature.subscription.presentation

import app.subscription.SubscriptionConfigs
import com.android.billingclient.api.SkuDetails
import mvi.UiEffect

/** What the paywall's view model asks its screen to do. */
interface Effect : UiEffect

/** Buy the product just selected. */
object DefaultEffect : Effect

object CloseEffect : Effect

/** Open the fallback paywall. */
object FallbackEffect : Effect

object ErrorEffect : Effect

internal val SubscriptionConfigs.isVideoPaywallEnabled: Boolean get() = isVideoPaywallEnabled()

/** The form this view model rebuilds a product in when the selection changes. */
internal fun UiSubscriptionModel(
    sku: String,
    title: String,
    subtitle: String,
    buttonTitle: String,
    details: SkuDetails,
    selected: Boolean,
    isBestValue: Boolean,
) = app.subscription2.UiSubscriptionModel(sku, title, subtitle, buttonTitle, details, selected, isBestValue)
