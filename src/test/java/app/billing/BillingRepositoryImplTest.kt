/*
 * Tests BillingRepositoryImpl over StandInBillingClient with two SKUs, a weekly subscription and a
 * lifetime product, and a clock fixed at now. The first test buys through the store and expects
 * ClearAttributesEvent and no subscription. The second feeds an owned weekly purchase and checks
 * its expiry. The third checks that products sort by price.
 */
package app.billing

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.subscription.billing.PriceMicrosComparator
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.billing.StandInBillingClient

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryImplTest {
    private val weekly = "revive.sub.pro.1w_wotrial_1.99"
    private val lifetime = "revive.inapp.pro.lt_wotrial_27.99"
    private val now = Instant.parse("2024-01-20T12:00:00Z")
    /**
     * Unconfined runs the repository's coroutines on the calling thread. stop cancels the scope
     * after each test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * fetchConfig does nothing, so the repository sees exactly these two SKUs.
     */
    private val skus = object : BillingDataSource {
        override suspend fun fetchConfig() = Unit
        override fun getAvailableProductSkus() = listOf(lifetime)
        override fun getAvailableSubscriptionSkus() = listOf(weekly)
    }

    /**
     * The store factory receives the repository's purchase listener, so a test can return a
     * subclassed client. The trailing lambda is the clock and always answers now.
     */
    private fun repository(store: (PurchasesUpdatedListener) -> StandInBillingClient) =
        BillingRepositoryImpl(SkuProvider(skus, ApplicationProvider.getApplicationContext<Application>()), scope, store) { now }

    @After
    fun stop() = scope.cancel()

    @Test
    fun aPurchaseComesBackUnpaid() = runBlocking {
        val repository = repository(::StandInBillingClient)
        // Waits for the first successful product list; data!! throws if that result carries no
        // data.
        val products = repository.observeSkuDetails().first { it.success() }.data!!
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertEquals(ClearAttributesEvent, repository.purchase(PurchaseRequest(products.first().details), activity))
        assertFalse(repository.isSubscribed())
    }

    @Test
    fun aPaidWeeklySubscriptionRunsToTheEndOfItsCurrentWeek() = runBlocking {
        // Bought 10 days before now, so the weekly periods end at days 7 and 14. The current one
        // ends 4 days after now.
        val bought = now.minus(Duration.ofDays(10))
        val purchase = Purchase(
            """{"productId":"$weekly","purchaseToken":"token","purchaseTime":${bought.toEpochMilli()},"purchaseState":0}""",
            "",
        )
        val repository = repository { listener ->
            object : StandInBillingClient(listener) {
                // Only the subscription query returns the purchase; the in-app query returns
                // nothing.
                override fun ownedPurchases(skuType: String) = if (skuType == SkuType.SUBS) listOf(purchase) else emptyList()
            }
        }
        repository.connect()
        // Waits for a state whose active subscription has an expiry date, which follows connect.
        val active = repository.subscriptionState.first { it.activeSubscription?.expiresAt != null }.activeSubscription!!
        assertEquals(bought.plus(Duration.ofDays(14)), active.expiresAt!!.toInstant())
        assertTrue(repository.isSubscribed())
    }

    @Test
    fun productsSortByPriceCheapestFirst() {
        // The products are given out of price order, so the comparator must move weekly ahead of
        // lifetime.
        val items = listOf(lifetime to SkuType.INAPP, weekly to SkuType.SUBS)
            .map { (sku, type) -> SkuDetailsItem(StandInBillingClient.skuDetails(sku, type)) }
        assertEquals(listOf(weekly, lifetime), items.sortedWith(PriceMicrosComparator()).map { it.details.sku })
    }
}
