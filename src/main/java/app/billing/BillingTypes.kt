package app.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import java.time.ZonedDateTime
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * A store answer: data on success, else the billing response code and message. A temporary error
 * may pass on a retry.
 */
data class PurchaseReceived<T>(
    val data: T?,
    val error: Int? = null,
    val errorMessage: String? = null,
    val isTemporary: Boolean = false,
) {
    fun success() = error == null && data != null
}

data class SkuDetailsItem(val details: SkuDetails)

data class PurchaseRequest(val details: SkuDetails)

/** Pro mode is on while the user owns a purchase; token is that purchase's. */
data class ProModeState(val isEnabled: Boolean = false, val token: String? = null)

/** How a purchase flow ended: bought (sync it) or not (clear the flow's attributes). */
sealed interface PurchaseEvent

object SyncPurchasesEvent : PurchaseEvent

object ClearAttributesEvent : PurchaseEvent

data class SubscriptionStatus(val activeSubscription: ActiveSubscription? = null)

/** expiresAt is null for a product bought for life. */
data class ActiveSubscription(val sku: String, val expiresAt: ZonedDateTime?)

/** Where the product ids the store is asked about come from. */
interface BillingDataSource {
    suspend fun fetchConfig()

    fun getAvailableProductSkus(): List<String>

    fun getAvailableSubscriptionSkus(): List<String>
}

fun BillingResult.isOk() = responseCode == BillingResponseCode.OK

/** Codes the store answers when it can't be reached right now. */
fun BillingResult.isTemporary() = responseCode in setOf(
    BillingResponseCode.SERVICE_TIMEOUT,
    BillingResponseCode.SERVICE_DISCONNECTED,
    BillingResponseCode.SERVICE_UNAVAILABLE,
    BillingResponseCode.ERROR,
)

fun Int.declinedCodeToName(): String = when (this) {
    BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
    BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
    BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
    BillingResponseCode.OK -> "OK"
    BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
    BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
    BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
    BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
    BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
    BillingResponseCode.ERROR -> "ERROR"
    BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
    BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
    else -> "UNKNOWN_$this"
}

fun Purchase.extractToken(): String = purchaseToken

/** Resumes only a continuation that is still waiting. */
fun <T> CancellableContinuation<T>.resumeSafely(value: T) {
    if (isActive) resume(value)
}
