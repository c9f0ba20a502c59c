package revive.app.feature.subscription.presentation

import android.app.Activity
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.billing.BillingDataSource
import app.billing.BillingRepositoryImpl
import app.billing.SkuProvider
import app.billing.analytics.BillingAnalytics
import app.config.SettingsStore
import app.preferences.PreferenceStore
import app.subscription.SubscriptionConfigStore
import app.subscription.billing.buySelected
import app.subscription.state.SubscriptionState
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import revive.app.feature.analytics.ReviveAnalytics
import session.SessionHolder
import stubs.analytics.EventLog
import stubs.billing.StandInBillingClient
import stubs.remoteconfig.ShippedConfigSource

@RunWith(RobolectricTestRunner::class)
class BillingViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    // RevenueCat is not configured in this test: its attribute calls fail inside this scope alone.
    private val appScope = ApplicationScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.CoroutineExceptionHandler { _, _ -> })
    private val offered = SubscriptionConfigStore.DEFAULT_CONFIG.purchases.map { it.sku }

    @Before
    fun main() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After
    fun reset() {
        scope.cancel()
        appScope.cancel()
        Dispatchers.resetMain()
    }

    @Test
    fun thePaywallShowsTheStoreProductsAndAPurchaseComesBackUnpaid() = runBlocking {
        val skus = object : BillingDataSource {
            override suspend fun fetchConfig() = Unit
            override fun getAvailableProductSkus() = offered.filter { "inapp" in it }
            override fun getAvailableSubscriptionSkus() = offered.filter { "sub" in it }
        }
        val repository = BillingRepositoryImpl(SkuProvider(skus, context), scope, ::StandInBillingClient)
        val analytics = ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog()))
        val model = BillingViewModel(
            repository,
            BillingAnalytics(repository, AppDispatchers(), appScope, context, analytics),
            analytics,
            SubscriptionConfigStore(SettingsStore(ShippedConfigSource { emptyList() })),
            PreferenceStore(context),
            SavedStateHandle(mapOf("source" to "home")),
        )

        val loaded = withTimeout(5_000) { model.state.first { it is SubscriptionState.Loaded } } as SubscriptionState.Loaded
        assertEquals(offered, loaded.subscriptions.map { it.sku })
        assertEquals(listOf("$27.99", "$1.99"), loaded.subscriptions.map { it.details.price })

        model.buySelected(loaded.subscriptions.first(), Robolectric.buildActivity(Activity::class.java).get())
        assertNull(withTimeoutOrNull(200) { model.effectFlow.first() })
        assertFalse(repository.isSubscribed())
    }
}
