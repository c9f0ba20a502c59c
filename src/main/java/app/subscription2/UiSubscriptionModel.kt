/*
 * Holds display text, billing SkuDetails and selection flags for one subscription option.
 */
package app.subscription2

import com.android.billingclient.api.SkuDetails

data class UiSubscriptionModel(
    val sku: String,
    val title: String,
    val subtitle: String,
    val buttonTitle: String,
    val details: SkuDetails,
    val isSelected: Boolean,
    val isBestValue: Boolean,
)
