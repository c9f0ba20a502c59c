/*
 * Wraps a Play Billing Purchase as the item type of purchase results.
 */
package app.billing

import com.android.billingclient.api.Purchase

data class PurchaseResponse(val purchase: Purchase)
