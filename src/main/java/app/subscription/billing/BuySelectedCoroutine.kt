/*
 * Runs a purchase of the chosen subscription. It first collects the screen source, screen name and
 * config name, and starts purchase-flow analytics in the background. It then asks the billing
 * repository to purchase with the given activity. Only a SyncPurchasesEvent result counts as a
 * completed purchase: it logs onboarding completion for restore sources, sets user properties and
 * sends PurchaseCompletedEffect to the UI.
 */
package app.subscription.billing

import android.app.Activity
import app.billing.PurchaseRequest
import app.billing.SyncPurchasesEvent
import app.billing.analytics.PurchaseFlowAttributesTask
import app.main.SubscriptionPeriod
import app.subscription2.UiSubscriptionModel
import kotlinx.coroutines.launch
import revive.app.feature.subscription.presentation.BillingViewModel

internal suspend fun buySelected(viewModel: BillingViewModel, uiSubscription: UiSubscriptionModel, activity: Activity) {

    val subscriptionDetails = uiSubscription.details
    val screenSource = viewModel.source.value
    val screenName = viewModel.getUiState().screenName
    val configName = viewModel.paywallConfig.configNameFor(viewModel.source)

    viewModel.billingAnalytics.lastSessionId = subscriptionDetails.sku
    val parts = SubscriptionPeriod.weekAliases
    // Part of the SKU after the '_', if there is one
    val storePrice = subscriptionDetails.sku.indexOf('_')
        .takeIf { it >= 0 }
        ?.let { subscriptionDetails.sku.substring(it + 1) }
    // The attributes task runs in the application scope without being awaited, so the purchase
    // starts at once; storePrice is null when the SKU has no '_', while "pro_week" gives "week".
    viewModel.billingAnalytics.applicationScope.launch(
        block = PurchaseFlowAttributesTask(
            analytics = viewModel.billingAnalytics,
            screenSource = screenSource,
            screenName = screenName,
            configName = configName,
            details = subscriptionDetails,
            storePrice = storePrice
        )
    )

    val purchaseRequest = PurchaseRequest(uiSubscription.details)
    // Suspends until the repository returns a result for the purchase flow started from this
    // activity.
    val result = viewModel.billingRepository.purchase(purchaseRequest, activity)

    when (result) {
        is SyncPurchasesEvent -> {
            // Onboarding completion is logged only when the source is a restore source, and its
            // origin is passed along.
            when (val source = viewModel.source) {
                is ImageFile.Restore -> {
                    viewModel.reviveAnalytics.logOnboardingComplete(source.origin, null)
                }

                else -> {
                    // Do nothing
                }
            }

            val reviveAnalytics = viewModel.reviveAnalytics
            // These user properties and the effect are reached only on SyncPurchasesEvent; any
            // other result leaves them untouched.
            reviveAnalytics.client.userProperties.setProperty("Paid", "pro_status")
            reviveAnalytics.client.userProperties.setProperty(uiSubscription.sku, "subscription_id")
            // Emit event
            viewModel.setEffect(PurchaseCompletedEffect(uiSubscription))
        }

        else -> {
            // Do nothing
        }
    }
}
