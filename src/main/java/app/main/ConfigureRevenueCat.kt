/*
 * Configures the RevenueCat purchases SDK in observer mode, using the app's instance id as the
 * user id, then attaches device identifiers and the AppsFlyer id.
 */
package app.main

import app.util.awaitValue
import com.appsflyer.AppsFlyerLib
import com.revenuecat.purchases.Purchases
import revive.app.ReviveApplication

class ConfigureRevenueCat(private val application: ReviveApplication) {

    suspend operator fun invoke() {
        Purchases.debugLogsEnabled = false
        Purchases.configure(
            application,
            "goog_REVENUECAT_API_KEY",
            application.instanceIdProvider.instanceId.awaitValue(),
            observerMode = true
        )
        // These calls go through sharedInstance, so they must run after configure.
        Purchases.sharedInstance.collectDeviceIdentifiers()
        Purchases.sharedInstance.setAppsflyerID(AppsFlyerLib.getInstance().getAppsFlyerUID(application))
    }

}
