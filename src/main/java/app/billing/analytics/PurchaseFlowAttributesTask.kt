/*
 * Writes one set of RevenueCat purchase attributes for a purchase flow. These are the current
 * session id, the screen source, screen and config names, the product id, a period name taken from
 * that id, the store price and the Firebase pseudo id. The top-level function of the same name
 * wraps building and running the task into a suspend lambda, and turns a null price into "".
 */
package app.billing.analytics

import com.android.billingclient.api.SkuDetails
import com.revenuecat.purchases.Purchases
import app.main.SubscriptionPeriod
import app.subscription.billing.toPeriodName
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value is sent unchanged as an attribute, and storePrice is already non-null
 * here.
 */
class PurchaseFlowAttributesTask(
    private val billingAnalytics: BillingAnalytics,
    private val screenSource: String,
    private val screenName: String,
    private val configName: String,
    private val skuDetails: SkuDetails,
    private val storePrice: String
) {

    suspend fun run() {
        // Fetched first because it suspends. It can be "" when Firebase fails, and that empty
        // value is still sent.
        val pseudoId = billingAnalytics.getPseudoId()
        Purchases.sharedInstance.setAttributes(
            mapOf(
                "session_id" to billingAnalytics.reviveAnalytics.savedData.sessionId,
                "sub_screen_source" to screenSource,
                "sub_screen_name" to screenName,
                "sub_config_name" to configName,
                "sub_id" to skuDetails.sku,
                "sub_duration" to SubscriptionPeriod.toPeriodName(skuDetails.sku),
                "sub_store_price" to storePrice,
                "user_pseudo_id" to pseudoId,
            )
        )
    }
}

/** The task as the paywall launches it: [storePrice] null (a product id without '_') sends an empty price. */
fun PurchaseFlowAttributesTask(
    analytics: BillingAnalytics,
    screenSource: String,
    screenName: String,
    configName: String,
    details: SkuDetails,
    storePrice: String?,
): suspend CoroutineScope.() -> Unit = {
    PurchaseFlowAttributesTask(analytics, screenSource, screenName, configName, details, storePrice.orEmpty()).run()
}
