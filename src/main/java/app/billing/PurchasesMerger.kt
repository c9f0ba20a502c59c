/*
 * Combines the subscription and in-app purchase query results, which may arrive in either order,
 * into one PurchaseReceived for the callback. Each result handler stores its pair and calls
 * tryDeliver, which acts only once both pairs are stored.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

internal class PurchasesMerger(val timeoutMillis: Long, private val callback: (PurchaseReceived<List<PurchaseResponse>>) -> Unit) {
    /**
     * Null until that query answers; it holds the result code together with the possibly null
     * list.
     */
    private var subsResult: Pair<BillingResult, List<Purchase>?>? = null
    private var inAppResult: Pair<BillingResult, List<Purchase>?>? = null

    fun onInAppResult(billingResult: BillingResult, purchases: List<Purchase>?) {
        inAppResult = Pair(billingResult, purchases)
        tryDeliver()
    }

    fun onSubsResult(billingResult: BillingResult, purchases: List<Purchase>?) {
        subsResult = Pair(billingResult, purchases)
        tryDeliver()
    }

    val subsListener = PurchasesResponseListener(::onSubsResult)
    /**
     * Replays a stored subscription result to rerun delivery, and does nothing if subscriptions
     * have not answered yet.
     */
    val timeoutHandler = {
        subsResult?.let { onSubsResult(it.first, it.second) }
        Unit
    }

    // Delivers once both the subscription and the in-app results have arrived
    fun tryDeliver() {
        // Copied into locals so the var properties can be smart-cast to non-null.
        val subsResult = subsResult
        val inAppResult = inAppResult
        if (subsResult != null && inAppResult != null) {
            val items = mutableListOf<Purchase>()
            if (subsResult.first.isOk()) {
                items.addAll(subsResult.second.orEmpty())
            }
            if (inAppResult.first.isOk()) {
                items.addAll(inAppResult.second.orEmpty())
            }
            // If both queries failed, the subscription error is reported. If subs return 2 items
            // and in-app fails, the 2 items are delivered without the error.
            if (items.isEmpty() && !subsResult.first.isOk()) {
                callback(
                    PurchaseReceived(
                        null,
                        subsResult.first.responseCode,
                        subsResult.first.debugMessage,
                        subsResult.first.isTemporary()
                    )
                )
                return
            }
            if (items.isEmpty() && !inAppResult.first.isOk()) {
                callback(
                    PurchaseReceived(
                        null,
                        inAppResult.first.responseCode,
                        inAppResult.first.debugMessage,
                        inAppResult.first.isTemporary()
                    )
                )
                return
            }
            callback(PurchaseReceived(items.map { PurchaseResponse(it) }))
        }
    }
}
