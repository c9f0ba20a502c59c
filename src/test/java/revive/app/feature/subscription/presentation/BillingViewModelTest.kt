package revive.app.feature.subscription.presentation

import testing.composeHostedIn
import android.app.Activity
import android.app.Application
import android.os.Looper
import app.billing.ClearAttributesEvent
import app.billing.PurchaseEvent
import java.time.Duration
import kotlinx.coroutines.launch
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import analytics.LocalReviveAnalytics
import app.subscription.billing.SubscriptionScreen
import com.ramcosta.composedestinations.result.ResultBackNavigator
import org.junit.Rule
import org.junit.rules.RuleChain
import org.robolectric.Shadows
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
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(compose = compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Scope for the billing repository; cancelled in reset.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    // RevenueCat is not configured in this test: its attribute calls fail inside this scope alone.
    private val appScope = ApplicationScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.CoroutineExceptionHandler { _, _ -> })
    /**
     * The default config's SKUs in order; the paywall is expected to list them in this same order.
     */
    private val offered = SubscriptionConfigStore.DEFAULT_CONFIG.purchases.map { it.sku }

    /**
     * Plain Unconfined as main here, not a test dispatcher.
     */
    @Before
    fun main() = Dispatchers.setMain(Dispatchers.Unconfined)

    @After
    fun reset() {
        scope.cancel()
        appScope.cancel()
        Dispatchers.resetMain()
    }

    private val analytics = ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog()))
    private val repository = BillingRepositoryImpl(
        SkuProvider(
            object : BillingDataSource {
                override suspend fun fetchConfig() = Unit
                // Splits offered SKUs by substring: those containing "inapp" become products,
                // those containing "sub" become subscriptions.
                override fun getAvailableProductSkus() = offered.filter { "inapp" in it }
                override fun getAvailableSubscriptionSkus() = offered.filter { "sub" in it }
            },
            context,
        ),
        scope,
        ::StandInBillingClient,
    )

    /**
     * A new view model per call over the shared repository, opened with source home in its saved
     * state.
     */
    private fun paywall() = BillingViewModel(
        repository,
        BillingAnalytics(repository, AppDispatchers(), appScope, context, analytics),
        analytics,
        SubscriptionConfigStore(SettingsStore(ShippedConfigSource { emptyList() })),
        PreferenceStore(context),
        SavedStateHandle(mapOf("source" to "home")),
    )

    @Test
    fun thePaywallShowsTheStoreProductsAndAPurchaseComesBackUnpaid() = runBlocking {
        val model = paywall()
        // Waits up to five seconds for the products to load.
        val loaded = withTimeout(5_000) { model.state.first { it is SubscriptionState.Loaded } } as SubscriptionState.Loaded
        assertEquals(offered, loaded.subscriptions.map { it.sku })
        assertEquals(listOf("$27.99", "$1.99"), loaded.subscriptions.map { it.details.price })

        // Buys the first listed product, using a bare Robolectric activity as the purchase host.
        model.buySelected(loaded.subscriptions.first(), Robolectric.buildActivity(Activity::class.java).get())
        // 200 ms without an effect counts as none; the repository still reports no subscription.
        assertNull(withTimeoutOrNull(200) { model.effectFlow.first() })
        assertFalse(repository.isSubscribed())
    }

    // Tapping a product on the screen buys it; the store answers unpaid, so the paywall stays open
    // and hands nothing back.
    @Test
    fun anUnpaidPurchaseOnTheScreenKeepsThePaywallOpen() {
        // Records every navigateBack, with null standing for a back without a result; setResult is
        // not recorded.
        val results = mutableListOf<SubscriptionResult?>()
        val navigator = object : ResultBackNavigator<SubscriptionResult> {
            override fun navigateBack(result: SubscriptionResult, onlyIfResumed: Boolean) { results += result }
            override fun setResult(result: SubscriptionResult) = Unit
            override fun navigateBack(onlyIfResumed: Boolean) { results += null }
        }
        val model = paywall()
        compose.setContent {
            CompositionLocalProvider(LocalReviveAnalytics provides analytics) { SubscriptionScreen(navigator, model) }
        }
        // The lifetime price label appears once products have loaded.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("$27.99 · lifetime").fetchSemanticsNodes().isNotEmpty() }
        val storeAnswers = mutableListOf<PurchaseEvent>()
        // Collection starts before the tap so the store's answer is caught.
        scope.launch { repository.purchaseEvents().collect { storeAnswers += it } }
        // Effects closer than 600 ms to the clock's start are throttled away; the emulated clock starts near 0.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNodeWithText("Lifetime").performClick()
        compose.waitUntil(5_000) { storeAnswers.isNotEmpty() }
        compose.waitForIdle()
        // The only store event is ClearAttributesEvent, navigation was never called, and the
        // weekly row is still on screen.
        assertEquals(listOf(ClearAttributesEvent), storeAnswers)
        assertEquals(emptyList<SubscriptionResult?>(), results)
        compose.onNodeWithText("$1.99 · weekly").assertExists()
    }
}
