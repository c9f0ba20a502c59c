/*
 * Keeps the store's products and the user's purchases in state flows and derives the active
 * subscription from the two of them. connect and refreshPurchases launch loads on the given scope.
 * Each load first makes sure the client is connected, then merges the answers for subscriptions
 * and for in-app items and hands the merged result to a continuation object that updates the
 * state. purchase parks a deferred that onPurchasesUpdated later completes, and that purchase
 * outcome is then broadcast on the events flow.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import java.time.Instant
import java.time.Period
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Play Billing behind [BillingRepository]. The client comes from [clientFactory], which is handed
 * this repository as its purchases listener: the Play client in a store build, the stand-in store
 * (stubs.billing.StandInBillingClient) here.
 */
class BillingRepositoryImpl(
    private val skuProvider: SkuProvider,
    private val scope: CoroutineScope,
    clientFactory: (PurchasesUpdatedListener) -> BillingClient,
    private val clock: () -> Instant = Instant::now,
) : BillingRepository, PurchasesUpdatedListener {

    /**
     * The factory receives this object, so the client's purchase callbacks arrive in
     * onPurchasesUpdated.
     */
    private val client = clientFactory(this)
    /**
     * Both the product and the purchase states start as an answer with no data and no error, which
     * success() treats as not yet loaded.
     */
    val productsState = MutableStateFlow(PurchaseReceived<List<SkuDetailsItem>>(null))
    val purchasesState = MutableStateFlow(PurchaseReceived<List<PurchaseResponse>>(null))
    val proModeState = MutableStateFlow(ProModeState())
    /**
     * With no collector, emitted purchases are dropped; with slow collectors, up to 16 can wait in
     * the buffer.
     */
    private val purchases = MutableSharedFlow<PurchaseResponse>(extraBufferCapacity = 16)
    private val events = MutableSharedFlow<PurchaseEvent>(extraBufferCapacity = 16)
    /**
     * This holds the outcome of the purchase flow in progress; a later purchase replaces it.
     */
    private var pendingPurchase: CompletableDeferred<PurchaseEvent>? = null

    /**
     * Eager sharing starts the combine at construction, so the state holds the empty status until
     * both flows carry data, and it is recomputed whenever either flow changes.
     */
    override val subscriptionState: StateFlow<SubscriptionStatus> =
        combine(purchasesState, productsState) { owned, products ->
            SubscriptionStatus(activeSubscription(owned.data.orEmpty(), products.data.orEmpty()))
        }.stateIn(scope, SharingStarted.Eagerly, SubscriptionStatus())

    override fun connect() {
        // Products load before purchases within a single coroutine, so the subscription period is
        // usually known by the time the purchases arrive.
        scope.launch {
            fetchProducts()
            fetchPurchases()
        }
    }

    override fun refreshPurchases() {
        scope.launch { fetchPurchases() }
    }

    /** Asks the store once when no purchase list has arrived yet. */
    override suspend fun isSubscribed(): Boolean {
        // When the list isn't loaded, this suspends until the fetch has run; the answer is
        // whatever the pro-mode state holds afterwards.
        if (!purchasesState.value.success()) fetchPurchases()
        return proModeState.value.isEnabled
    }

    override fun observeSubscription(): Flow<Boolean> = proModeState.map { it.isEnabled }.distinctUntilChanged()

    /**
     * Each new collector triggers a fresh product load before it receives the current state.
     */
    override fun observeSkuDetails(): Flow<PurchaseReceived<List<SkuDetailsItem>>> =
        productsState.onStart { fetchProducts() }

    override fun proModeState(): Flow<ProModeState> = proModeState

    override fun purchaseReceived(): Flow<PurchaseResponse> = purchases

    override fun purchaseEvents(): Flow<PurchaseEvent> = events

    override suspend fun purchase(request: PurchaseRequest, activity: Activity): PurchaseEvent {
        val outcome = CompletableDeferred<PurchaseEvent>()
        // When the client can't connect, the call ends as not bought at once and the store flow is
        // never opened.
        if (connected()) {
            pendingPurchase = outcome
            val params = BillingFlowParams.newBuilder().setSkuDetails(request.details).build()
            // A launch that the store rejects completes the outcome right away as not bought;
            // otherwise it waits for onPurchasesUpdated.
            if (!client.launchBillingFlow(activity, params).isOk()) outcome.complete(ClearAttributesEvent)
        } else {
            outcome.complete(ClearAttributesEvent)
        }
        // emit can suspend while the buffer of 16 is full, so the caller gets the outcome only
        // after every collector has room for it.
        return outcome.await().also { events.emit(it) }
    }

    /** Only purchased (not pending) items count; they are acknowledged and the list reloaded. */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Pending purchases are filtered out, so a purchase still awaiting payment counts as not
        // bought.
        val bought = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (result.isOk() && bought.isNotEmpty()) {
            bought.forEach { this.purchases.tryEmit(PurchaseResponse(it)) }
            // Acknowledgement runs before the reload, so the reloaded list reflects the
            // acknowledged state.
            scope.launch {
                bought.filterNot { it.isAcknowledged }.forEach(::acknowledge)
                fetchPurchases()
            }
            // Completing a deferred that is already complete has no effect, so a later callback
            // can't change an outcome that has already been returned.
            pendingPurchase?.complete(SyncPurchasesEvent)
        } else {
            pendingPurchase?.complete(ClearAttributesEvent)
        }
    }

    /** Called by FetchPurchasesContinuation: a failed load keeps the last good list. */
    fun emmitLastPurchaseValueOnError(error: Int) {
        val last = purchasesState.value
        // With a good list, an equal copy is set and StateFlow skips equal values, so collectors
        // see no emission. Otherwise the state becomes an error answer carrying the code.
        purchasesState.value = if (last.success()) last.copy() else PurchaseReceived(null, error)
    }

    /**
     * When the client isn't ready, this suspends until BillingSetupListener resumes; only a
     * resumed value of true counts as connected.
     */
    private suspend fun connected(): Boolean = client.isReady ||
        suspendCancellableCoroutine<Any?> { client.startConnection(BillingSetupListener(it)) } == true

    private suspend fun fetchProducts() {
        val result = if (connected()) {
            val subs = skuProvider.getSubscriptionsSkus()
            val inApp = skuProvider.getProductsSkus()
            // The two queries answer separately; the merger resumes once with their combined
            // result, and resumeSafely skips the resume if the caller was cancelled.
            suspendCancellableCoroutine { continuation ->
                val merger = SkuDetailsMerger { continuation.resumeSafely(it) }
                client.querySkuDetailsAsync(params(SkuType.SUBS, subs), merger.subsListener)
                client.querySkuDetailsAsync(params(SkuType.INAPP, inApp), merger.inAppListener)
            }
        } else {
            disconnected()
        }
        // The continuation receives either the store's answer or the disconnected error.
        FetchProductsContinuation(result, this).run()
    }

    private suspend fun fetchPurchases() {
        val result = if (connected()) {
            suspendCancellableCoroutine { continuation ->
                val merger = PurchasesMerger(PURCHASES_TIMEOUT_MILLIS) { continuation.resumeSafely(it) }
                client.queryPurchasesAsync(SkuType.SUBS, merger.subsListener)
                client.queryPurchasesAsync(SkuType.INAPP, merger::onInAppResult)
            }
        } else {
            disconnected()
        }
        FetchPurchasesContinuation(result, this).run()
    }

    private fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // The acknowledgement's result is not checked.
        client.acknowledgePurchase(params) {}
    }

    /**
     * The first owned subscription product, ending at the close of the period it is in now; a
     * product with no period (bought for life) has no end.
     */
    private fun activeSubscription(owned: List<PurchaseResponse>, products: List<SkuDetailsItem>): ActiveSubscription? {
        val purchase = owned.map { it.purchase }
            .firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED } ?: return null
        val sku = purchase.skus.first()
        val period = products.firstOrNull { it.details.sku == sku }?.details?.subscriptionPeriod
        // When the product or its period is unknown, the purchase is treated as bought for life
        // and has no end.
        if (period.isNullOrEmpty()) return ActiveSubscription(sku, null)
        val now = ZonedDateTime.ofInstant(clock(), ZoneId.systemDefault())
        var end = ZonedDateTime.ofInstant(Instant.ofEpochMilli(purchase.purchaseTime), ZoneId.systemDefault())
        // The do-while adds at least one period, so the end is always later than now. For example,
        // bought on the 10th with P1M and now the 20th two months later, the end steps to the next
        // three 10ths and stops at the third, which is the first one after now.
        do end = end.plus(Period.parse(period)) while (!end.isAfter(now))
        return ActiveSubscription(sku, end)
    }

    private fun params(type: String, skus: List<String>) =
        SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build()

    private fun <T> disconnected() =
        PurchaseReceived<T>(null, BillingResponseCode.SERVICE_DISCONNECTED, "billing not connected", true)

    private companion object {
        const val PURCHASES_TIMEOUT_MILLIS = 10_000L
    }
}
