/*
 * Checks where OnboardingViewModel sends a user who confirms the final dialog, once with no
 * purchases and once with an active weekly subscription. The finish helper builds a new model for
 * each run, using the billing client factory it is given. It sends DialogConfirmed and returns the
 * first effect. Dispatchers.Main is set to Unconfined before each test and restored after, with
 * the billing scope cancelled first.
 */
package revive.app.feature.onboarding.presentation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.billing.BillingDataSource
import app.billing.BillingRepositoryImpl
import app.billing.SkuProvider
import app.config.SettingsStore
import app.navigation2.NavigationEvent
import app.preferences.PreferenceStore
import app.subscription.billing.ImageFile
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import model.OnboardingEvent
import onboarding.data.OnboardingCollectionPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.feature.analytics.ReviveAnalytics
import session.SessionHolder
import stubs.analytics.EventLog
import stubs.billing.StandInBillingClient
import stubs.remoteconfig.ShippedConfigSource

@RunWith(RobolectricTestRunner::class)
class OnboardingViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * The only subscription SKU offered, which the paid run also uses as the product of its
     * purchase.
     */
    private val weekly = "revive.sub.pro.1w_wotrial_1.99"

    @Before
    fun main() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After
    fun reset() {
        scope.cancel()
        Dispatchers.resetMain()
    }

    /**
     * Waits up to 5 s for the first effect and returns it; withTimeout throws if none arrives.
     */
    private fun finish(store: (PurchasesUpdatedListener) -> StandInBillingClient): Any = runBlocking {
        val skus = object : BillingDataSource {
            override suspend fun fetchConfig() = Unit
            override fun getAvailableProductSkus() = emptyList<String>()
            override fun getAvailableSubscriptionSkus() = listOf(weekly)
        }
        val settings = SettingsStore(ShippedConfigSource { emptyList() })
        val model = OnboardingViewModel(
            OnboardingCollectionPrefs(settings),
            ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())),
            PreferenceStore(context),
            BillingRepositoryImpl(SkuProvider(skus, context), scope, store),
            settings,
        )
        model.onEvent(OnboardingEvent.DialogConfirmed)
        withTimeout(5_000) { model.effects.first() }
    }

    @Test
    fun finishingLeadsASubscriberOnAndEveryoneElseToThePaywall() {
        // With no purchases the user is sent to restore with the flag false, and the
        // onboarding-finished flag is saved.
        assertEquals(NavigationEvent.NavigateToSubscriptionScreen(ImageFile.Restore(false)), finish(::StandInBillingClient))
        assertTrue(PreferenceStore(context).getBoolean("is_onboarding_finished"))

        // A purchased-state weekly subscription (purchaseState 0) made now, with an empty
        // signature.
        val purchase = Purchase("""{"productId":"$weekly","purchaseToken":"t","purchaseTime":${System.currentTimeMillis()},"purchaseState":0}""", "")
        val paid = finish { listener ->
            object : StandInBillingClient(listener) {
                // Owns the subscription only when asked for SUBS, and nothing for any other SKU
                // type.
                override fun ownedPurchases(skuType: String) = if (skuType == SkuType.SUBS) listOf(purchase) else emptyList()
            }
        }
        // A user who owns the subscription gets Retry instead of the paywall.
        assertEquals(NavigationEvent.Retry, paid)
    }
}
