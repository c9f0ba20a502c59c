/*
 * Turns each upstream billing result into a SubscriptionState for a downstream collector. A
 * successful PurchaseReceived has its SKUs sorted and matched against the view model's configured
 * purchases to build a Loaded state, and it may start an expiry timer in the view model scope. A
 * failed result with an error code is logged and becomes Error; one without a code becomes Empty.
 */
package app.subscription.billing

import app.billing.PurchaseReceived
import app.billing.SkuDetailsItem
import app.main.SubscriptionPeriod
import app.subscription2.UiSubscriptionModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import revive.app.feature.subscription.presentation.BillingViewModel
import app.subscription.state.SubscriptionState

class SubscriptionsCollector<T>(
    private val collector: FlowCollector<SubscriptionState>,
    private val viewModel: BillingViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Despite the generic T, any value that is not a PurchaseReceived makes this cast throw
        // ClassCastException.
        val billingState = value as PurchaseReceived<*>
        val subscriptionState =
            if (billingState.isSuccessful) {
                // A null SKU list becomes empty, so every purchase is dropped and Loaded has no
                // items.
                val processedSkuList = billingState.skus?.sortedWith(PriceComparator())
                    ?: emptyList<SkuDetailsItem>()

                // Items keep the order of the configured purchases, not the sorted SKUs, and
                // mapNotNull skips purchases with no matching SKU.
                val models = viewModel.uiState.purchases.mapNotNull { product ->
                    val sku = product.sku
                    processedSkuList.find {
                        it.skuDetails.sku == sku
                    }?.let { item ->
                        UiSubscriptionModel(
                            sku = sku,
                            title = product.title,
                            subtitle = product.subtitle,
                            buttonTitle = product.buttonTitle,
                            details = item.skuDetails,
                            isSelected = sku == viewModel.uiState.selectedSku,
                            isBestValue = product.isBestValue
                        )
                    }
                }

                val ttl = viewModel.paywallConfig.expiryTimerSeconds()

                // The timer starts only for a positive value, multiplied by 1000 (30 becomes
                // 30000), and each successful emission launches another one.
                if (ttl > 0) {
                    viewModel.viewModelScope.launch(
                        block = ExpiryTimerFunction(ttl * 1000, viewModel)
                    )
                }
                val title = viewModel.uiState.title
                val subtitle = viewModel.uiState.subtitle
                val footer = viewModel.uiState.footer?.split("\n")

                SubscriptionState.Loaded(
                    items = models,
                    title = title,
                    subtitle = subtitle,
                    footer = footer,
                    directCheckout = models.find {
                        // Direct checkout is set only when the selected item's period name is
                        // lifetime.
                        it.isSelected && SubscriptionPeriod.toPeriodName(it.details.sku) == "lifetime"
                    } != null,
                    mediaUrl = viewModel.uiState.mediaUrl,
                    hasExpired = ttl <= 0
                )
            } else {
                billingState.errorCode?.let {
                    viewModel.analytics.logBillingError(
                        it,
                        billingState.message
                    )
                    SubscriptionState.Error(it)
                } ?: SubscriptionState.Empty
            }
        collector.emit(
            subscriptionState
        )
    }
}
