/*
 * Starts three collectors on the application scope with the IO dispatcher as soon as it is
 * constructed. One logs enabled pro mode states, one logs received purchases, and one handles
 * purchase events. A ClearAttributesEvent wipes the RevenueCat purchase attributes, and a
 * SyncPurchasesEvent syncs purchases. getPseudoId gives the Firebase app instance id that
 * PurchaseFlowAttributesTask sends with those attributes.
 */
package app.billing.analytics

import android.content.Context
import app.billing.BillingRepository
import app.billing.ClearAttributesEvent
import app.billing.SyncPurchasesEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.revenuecat.purchases.Purchases
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.tasks.await
import logging.AppLog
import revive.app.feature.analytics.ReviveAnalytics

class BillingAnalytics(
    billingRepository: BillingRepository,
    appDispatchers: AppDispatchers,
    val applicationScope: ApplicationScope,
    private val context: Context,
    val reviveAnalytics: ReviveAnalytics
) {

    // Non-null while purchase attributes are set on RevenueCat and still need clearing
    var attributesSessionId: String? = null

    init {
        // The collectors run on IO and last as long as applicationScope, because nothing here
        // keeps their jobs or cancels them.
        val coroutineScope = applicationScope + appDispatchers.io

        coroutineScope.launch {
            // Emissions with isEnabled false are dropped, so only enabled states reach the log.
            billingRepository.proModeState()
                .filter { it.isEnabled }
                .collect {
                    AppLog.instance.info("pro mode in BillingAnalytics: $it")
                }
        }

        coroutineScope.launch {
            // Null emissions are skipped before logging.
            billingRepository.purchaseReceived().filterNotNull().collect {
                AppLog.instance.info("purchased received: ${it.purchase}")
            }
        }

        coroutineScope.launch {
            billingRepository.purchaseEvents().filterNotNull().collect {
                when (it) {
                    is ClearAttributesEvent -> {
                        AppLog.instance.info("clearPurchasesAttributesIfWasSet")
                        // Clearing happens only while a session id is recorded. A second
                        // ClearAttributesEvent after a clear does nothing until
                        // attributesSessionId is set again.
                        if (attributesSessionId != null) {
                            // Maps the same eight keys that PurchaseFlowAttributesTask writes to
                            // null, so each earlier value is cleared.
                            Purchases.sharedInstance.setAttributes(
                                mapOf(
                                    "session_id" to null,
                                    "sub_screen_source" to null,
                                    "sub_screen_name" to null,
                                    "sub_config_name" to null,
                                    "sub_id" to null,
                                    "sub_duration" to null,
                                    "sub_store_price" to null,
                                    "user_pseudo_id" to null,
                                )
                            )
                            // Reset so that later clear events skip the RevenueCat call.
                            attributesSessionId = null
                        }
                    }
                    is SyncPurchasesEvent -> {

                        AppLog.instance.info("sync purchases")
                        Purchases.sharedInstance.syncPurchases()
                    }
                }
            }
        }
    }

    /**
     * Suspends until the Firebase task completes. A null id becomes "", and any thrown error is
     * logged and also gives "", so callers always get a non-null string.
     */
    suspend fun getPseudoId(): String = try {
        FirebaseAnalytics.getInstance(context).appInstanceId.await().orEmpty()
    } catch (t: Throwable) {
        AppLog.instance.error(t, "can't get pseudo id")
        ""
    }

}
