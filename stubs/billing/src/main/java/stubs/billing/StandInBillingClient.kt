package stubs.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import java.util.Locale
import org.json.JSONObject

/**
 * Stand-in for the Play Store behind the Play Billing client (the store is not served here). It
 * lists every product the app asks about, reading the price and period from the product id the
 * app's config names (e.g. "revive.sub.pro.1w_wotrial_1.99": weekly, 1.99), and it answers every
 * purchase as cancelled and every restore with nothing owned: the user stays unpaid. Only a test
 * may make it answer otherwise, by overriding [ownedPurchases] and [completePurchase].
 */
open class StandInBillingClient(private val listener: PurchasesUpdatedListener) : BillingClient() {

    private var connected = false

    /** What a restore finds; nothing is ever owned here. */
    protected open fun ownedPurchases(skuType: String): List<Purchase> = emptyList()

    /** How a launched purchase ends; here the user always leaves the store without paying. */
    protected open fun completePurchase() {
        listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
    }

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        connected = false
    }

    override fun isReady() = connected

    override fun getConnectionState() = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    override fun isFeatureSupported(feature: String) = result(BillingResponseCode.OK)

    /** A subscription is a product whose id carries a period code; any other is an in-app product. */
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = params.skusList.orEmpty()
            .filter { (period(it) != null) == (params.skuType == SkuType.SUBS) }
            .map { skuDetails(it, params.skuType) }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details)
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), ownedPurchases(skuType))
    }

    @Deprecated("the Play client's synchronous query")
    override fun queryPurchases(skuType: String) =
        Purchase.PurchasesResult(result(BillingResponseCode.OK), ownedPurchases(skuType))

    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), emptyList())
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        completePurchase()
        return result(BillingResponseCode.OK)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        listener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken)
    }

    override fun launchPriceChangeConfirmationFlow(
        activity: Activity,
        params: PriceChangeFlowParams,
        listener: PriceChangeConfirmationListener,
    ) {
        listener.onPriceChangeConfirmationResult(result(BillingResponseCode.FEATURE_NOT_SUPPORTED))
    }

    companion object {
        private val periodCode = Regex("(?:^|[._])(\\d+)([wmy])(?:_|$)")
        private val priceCode = Regex("_(\\d+(?:\\.\\d+)?)$")

        @JvmStatic
        fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()

        /** "1w" -> P1W, "3m" -> P3M, "1y" -> P1Y; null when the id names no period. */
        @JvmStatic
        fun period(sku: String): String? =
            periodCode.find(sku)?.destructured?.let { (count, unit) -> "P$count${unit.uppercase(Locale.ROOT)}" }

        @JvmStatic
        fun skuDetails(sku: String, type: String): SkuDetails {
            val price = priceCode.find(sku)?.groupValues?.get(1)?.toBigDecimal() ?: 0.toBigDecimal()
            val json = JSONObject()
                .put("productId", sku)
                .put("type", type)
                .put("title", sku)
                .put("description", sku)
                .put("price", "$" + price.setScale(2).toPlainString())
                .put("price_amount_micros", price.movePointRight(6).toLong())
                .put("price_currency_code", "USD")
            period(sku)?.let { json.put("subscriptionPeriod", it) }
            return SkuDetails(json.toString())
        }
    }
}
