/*
 * Exercises the settings view model and its screen against real local storage and billing
 * plumbing, with only the user-data backend and the store client replaced by in-test objects. The
 * model helper wires a view model around a fresh billing repository, an on-disk test database and
 * a cache folder. Each test can then seed clips and files, send events, and check what was erased
 * or which subscription shows. Two tests drive the composed screen by its visible texts; the
 * others read effects and state straight from the view model. Teardown cancels the shared scope
 * and closes the database after each test.
 */
package revive.app.feature.settings

import testing.composeHostedIn
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.auth.UserIdProvider
import app.billing.BillingDataSource
import app.billing.BillingRepositoryImpl
import app.billing.SkuProvider
import app.cache.CacheCleaner
import app.config.SettingsStore
import app.info.AppInfo
import app.settings.data.SettingsRepositoryImpl
import app.settings.data.UserDataStore
import app.settings.ui.EraseDataSucceeded
import app.settings.ui.SettingsAction
import app.settings.ui.SettingsEffect
import app.settings.ui.SettingsEvent
import presentation.SettingsState
import app.settings.ui.SubscriptionState
import app.settings.SettingsScreen
import analytics.LocalReviveAnalytics
import androidx.compose.runtime.CompositionLocalProvider
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import com.ramcosta.composedestinations.result.EmptyResultRecipient
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import java.time.Duration
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.withTimeout
import org.junit.Rule
import org.junit.rules.RuleChain
import org.robolectric.Shadows
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import java.io.File
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import promo.RemotePromoConfig
import revive.app.db.ReviveDatabase
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.settings.ui.vm.SettingsViewModel
import saved.clip.SavedClipEntity
import search.recent.RecentSearchDependencies
import search.recent.RecentSearchMapper
import searchstore.RecentSearchDataStoreDataSource
import session.SessionHolder
import stubs.analytics.EventLog
import stubs.billing.StandInBillingClient
import stubs.remoteconfig.ShippedConfigSource

@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    /**
     * Created before the chain so it can be passed to composeHostedIn, which places it innermost.
     */
    private val compose = createComposeRule()

    /**
     * The chain registers ComponentActivity with Robolectric's package manager before the compose
     * rule launches it as the host.
     */
    @get:Rule
    val rules: RuleChain = composeHostedIn(compose = compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Unconfined scope handed to the billing repository; reset cancels it so its work does not
     * outlive the test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val database = ReviveDatabase.build(context, "settings-test.db")
    /**
     * A per-instance folder; the erase test expects it to hold zero entries afterwards.
     */
    private val cacheDir = File(context.cacheDir, "erase-test").apply { mkdirs() }

    /**
     * Main is replaced by an unconfined test dispatcher so view-model coroutines run at once on
     * the calling thread.
     */
    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    /**
     * Restores main and releases what this instance opened: the billing scope and the database.
     */
    @After
    fun reset() {
        Dispatchers.resetMain()
        scope.cancel()
        database.close()
    }

    private fun model(
        backend: UserDataStore = object : UserDataStore { override suspend fun removeUserData() = Unit },
        store: (PurchasesUpdatedListener) -> StandInBillingClient = ::StandInBillingClient,
    ): SettingsViewModel {
        // Offers one subscription SKU, WEEKLY, and no one-time products, so any subscription the
        // view model finds comes from that SKU.
        val skus = object : BillingDataSource {
            override suspend fun fetchConfig() = Unit
            override fun getAvailableProductSkus() = emptyList<String>()
            override fun getAvailableSubscriptionSkus() = listOf(WEEKLY)
        }
        // connect runs before the view model is built, so the repository is already attached to
        // the store client when the view model starts; the trailing lambda is its clock.
        val billing = BillingRepositoryImpl(SkuProvider(skus, context), scope, store) { Instant.now() }.apply { connect() }
        // With an unconfined io dispatcher, repository erase work finishes inline, inside the
        // event that started it.
        val dispatchers = AppDispatchers(io = Dispatchers.Unconfined)
        val repository = SettingsRepositoryImpl(
            backend,
            database.getSavedClipDao(),
            RecentSearchDependencies(RecentSearchDataStoreDataSource(database.getRecentSearchDao()), RecentSearchMapper()),
            CacheCleaner(cacheDir),
            dispatchers,
        )
        return SettingsViewModel(
            billing,
            RemotePromoConfig(SettingsStore(ShippedConfigSource { emptyList() })),
            repository,
            AppInfo(context, UserIdProvider(context, ApplicationScope())),
            ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())),
        )
    }

    /** The first effect after the one the view model sends on start (the settings it shows). */
    private suspend fun SettingsViewModel.answer(event: SettingsEvent): SettingsEffect {
        // The start effect is asserted rather than skipped, so a test fails if the view model
        // stops sending its settings first.
        assertTrue(effectFlow.first().let { it is SettingsEffect.Action && it.action is SettingsAction.UpdateSettings })
        sendEvent(event)
        return effectFlow.first()
    }

    @Test
    fun deleteAsksFirstThenErasesClipsAndCache() = runBlocking {
        // Seeds one saved clip and one cached file so the erase has something to remove in each
        // place.
        database.getSavedClipDao().insert(SavedClipEntity(null, "/c.mp4", 2, 1, null, null, 3, null))
        File(cacheDir, "frame.jpg").writeText("x")
        var erased = false
        val model = model(object : UserDataStore {
            override suspend fun removeUserData() { erased = true }
        })

        // DeleteData only asks for confirmation; the backend flag must still be false until
        // EraseData arrives.
        assertEquals(SettingsEffect.Action(SettingsAction.ConfirmDeleteData), model.answer(SettingsEvent.DeleteData))
        assertEquals(false, erased)

        model.sendEvent(SettingsEvent.EraseData)
        // After EraseData the backend was called, the clip table is empty and the cache folder is
        // empty.
        assertEquals(EraseDataSucceeded, model.effectFlow.first())
        assertTrue(erased)
        assertEquals(emptyList<SavedClipEntity>(), database.getSavedClipDao().getAll())
        assertEquals(0, cacheDir.listFiles()!!.size)
    }

    @Test
    fun aBackendFailureShowsTheEraseAsFailed() {
        Dispatchers.resetMain() // the screen's image loader resumes on the real main thread
        val model = model(object : UserDataStore {
            override suspend fun removeUserData() = throw IllegalStateException("offline")
        })
        compose.setContent {
            CompositionLocalProvider(LocalReviveAnalytics provides model.analytics) {
                SettingsScreen(model, EmptyDestinationsNavigator, EmptyResultRecipient())
            }
        }
        // Scrolls the row into view before tapping; "Delete" is the confirm button, and the thrown
        // backend exception must surface as the error text within five seconds.
        compose.onNodeWithText("Delete my data").performScrollTo().performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Something went wrong. Try again.").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun settingsOpensALegalLinkAndErasesTheDataOnceConfirmed() {
        Dispatchers.resetMain() // the screen's image loader resumes on the real main thread
        var erased = false
        val model = model(object : UserDataStore {
            override suspend fun removeUserData() { erased = true }
        })
        compose.setContent {
            CompositionLocalProvider(LocalReviveAnalytics provides model.analytics) {
                SettingsScreen(model, EmptyDestinationsNavigator, EmptyResultRecipient())
            }
        }
        // Robolectric records the started activity instead of opening it, so its data string can
        // be read back after the tap.
        compose.onNodeWithText("Terms of use").performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals("https://app.example/terms.html", Shadows.shadowOf(context).nextStartedActivity.dataString)

        compose.onNodeWithText("Delete my data").performScrollTo().performClick()
        compose.onNodeWithText("Delete").performClick()
        // Waits up to five seconds for the backend removal to run after confirming.
        compose.waitUntil(5_000) { erased }
    }

    @Test
    fun restoringFindsTheSubscriptionAndShowsItsDate(): Unit = runBlocking {
        var restored = false
        // Bought two days ago, so the expected end date lies in the future.
        val bought = Instant.now().minus(Duration.ofDays(2))
        val purchase = Purchase(
            """{"productId":"$WEEKLY","purchaseToken":"t","purchaseTime":${bought.toEpochMilli()},"purchaseState":0}""", "",
        )
        val model = model(store = { listener ->
            object : StandInBillingClient(listener) {
                // Reports the purchase only for subscription queries and only once restored is
                // set, so the model starts unsubscribed.
                override fun ownedPurchases(skuType: String) = if (restored && skuType == SkuType.SUBS) listOf(purchase) else emptyList()
            }
        })
        // Read directly: with unconfined dispatchers the initial content state is already present.
        assertEquals(SubscriptionState.NotSubscribed, (model.state.value as SettingsState.Content).subscriptionState)

        restored = true
        model.sendEvent(SettingsEvent.RestorePurchases)
        // Expected date is purchase time plus seven days in the device zone, as dd/MM/yyyy; bought
        // two days ago, it falls five days from today.
        val until = DateTimeFormatter.ofPattern("dd/MM/yyyy").format(bought.plus(Duration.ofDays(7)).atZone(ZoneId.systemDefault()))
        // The restore completes asynchronously, so this waits up to five seconds for a state
        // carrying that date.
        withTimeout(5_000) { model.state.first { (it as SettingsState.Content).subscriptionState == SubscriptionState.Subscribed(until) } }
    }

    private companion object {
        /**
         * The only subscription SKU offered by model's data source and the productId of the
         * restored purchase.
         */
        const val WEEKLY = "revive.sub.pro.1w_wotrial_1.99"
    }
}
