/*
 * Merges subscription and in-app SKU detail query results, arriving in either order through the
 * two listeners, into one PurchaseReceived for the callback. Each handler stores its pair and
 * reruns tryDeliver, which waits until both pairs are stored.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

class SkuDetailsMerger(private val callback: (PurchaseReceived<List<SkuDetailsItem>>) -> Unit) {
    private var subsResult: Pair<BillingResult, List<SkuDetails>?>? = null
    private var inAppResult: Pair<BillingResult, List<SkuDetails>?>? = null

    fun onInAppResult(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        inAppResult = Pair(billingResult, skuDetailsList)
        tryDeliver()
    }

    fun onSubsResult(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        subsResult = Pair(billingResult, skuDetailsList)
        tryDeliver()
    }

    val subsListener = SkuDetailsResponseListener(::onSubsResult)
    val inAppListener = SkuDetailsResponseListener(::onInAppResult)

    // Delivers once both the subscription and the in-app results have arrived
    private fun tryDeliver() {
        // Local copies allow smart casts of the mutable properties.
        val subsResult = subsResult
        val inAppResult = inAppResult
        if (subsResult != null && inAppResult != null) {
            val items = mutableListOf<SkuDetails>()
            // Only lists from OK results are kept, subscriptions first. A failed side contributes
            // nothing even if it returned a list.
            if (subsResult.first.isOk()) {
                items.addAll(subsResult.second.orEmpty())
            }
            if (inAppResult.first.isOk()) {
                items.addAll(inAppResult.second.orEmpty())
            }
            // An error is delivered only when no details were collected, and the subscription code
            // wins if both failed. For example, subs OK but empty with in-app failed yields the
            // in-app error.
            if (items.isEmpty() && !subsResult.first.isOk()) {
                callback(PurchaseReceived(null, subsResult.first.responseCode, subsResult.first.debugMessage, subsResult.first.isTemporary()))
                return
            }
            if (items.isEmpty() && !inAppResult.first.isOk()) {
                callback(PurchaseReceived(null, inAppResult.first.responseCode, inAppResult.first.debugMessage,  inAppResult.first.isTemporary()))
                return
            }
            callback(PurchaseReceived(items.map { SkuDetailsItem(it) }))
        }
    }


}
