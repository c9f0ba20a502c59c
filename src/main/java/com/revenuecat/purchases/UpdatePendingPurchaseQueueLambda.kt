/*
 * Handles a map of purchases keyed by hash. It logs each entry at debug level, gives the keys to
 * the device cache, and passes the whole map to getActivePurchasesNotInCache. Whatever that
 * returns is posted for appUserId with the current account-sharing and finish-transactions
 * settings.
 */
package com.revenuecat.purchases

import com.revenuecat.purchases.common.LogIntent
import com.revenuecat.purchases.common.log
import com.revenuecat.purchases.models.PurchaseDetails

internal class UpdatePendingPurchaseQueueLambda(
    val appUserId: String,
    val purchases: Purchases,
) : Function1<Map<String, PurchaseDetails>, Unit> {
    override fun invoke(purchasesByHashedToken: Map<String, PurchaseDetails>) {
        for ((hash, purchases) in purchasesByHashedToken) {
            val logString = String.format(
                "Purchase of type %s with hash %s",
                purchases.type,
                hash
            )
            log(LogIntent.DEBUG, logString)
        }
        purchases.deviceCache.cleanPreviouslySentTokens(purchasesByHashedToken.keys)
        val postAvailableActivePurchases = purchases.deviceCache.getActivePurchasesNotInCache(purchasesByHashedToken)
        purchases.postPurchases(
            postAvailableActivePurchases,
            purchases.allowSharingPlayStoreAccount,
            purchases.finishTransactions,
            appUserId
        )
    }
}
