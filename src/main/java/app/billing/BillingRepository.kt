package app.billing

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The store's products and the user's purchases. isSubscribed is the one subscription check every
 * screen asks.
 */
interface BillingRepository {
    val subscriptionState: StateFlow<SubscriptionStatus>

    /** Connects to the store and loads the products and purchases; returns at once. */
    fun connect()

    /** Loads the purchases again; returns at once, the flows carry the result. */
    fun refreshPurchases()

    suspend fun isSubscribed(): Boolean

    /** The same check under the name the voice-over screen asks it by. */
    suspend fun isPremium(): Boolean = isSubscribed()

    fun observeSubscription(): Flow<Boolean>

    fun observeSkuDetails(): Flow<PurchaseReceived<List<SkuDetailsItem>>>

    /** Runs the store's purchase flow and tells how it ended. */
    suspend fun purchase(request: PurchaseRequest, activity: Activity): PurchaseEvent

    fun proModeState(): Flow<ProModeState>

    fun purchaseReceived(): Flow<PurchaseResponse>

    fun purchaseEvents(): Flow<PurchaseEvent>
}
