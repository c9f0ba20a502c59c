/*
 * Forwards the user id and events to the AppsFlyer SDK and ignores user properties. init sets up
 * the SDK instance with a conversion listener, sets a OneLink id, starts tracking and stores the
 * instance in appsFlyer, which the other methods use. Events have the TrackerProperties values
 * merged into their parameters.
 */
package app.analytics

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import common.TrackerProperties

class AppsFlyerTracker(val context: Context) : EventTracker {
    val appsFlyer: AppsFlyerLib
    val logger = TrackerProperties(context, AppsFlyerTracker::class.java.name)


    override fun setUserId(userId: String): AppsFlyerTracker {
        appsFlyer.setCustomerUserId(userId)
        // Debug logging of the SDK is switched off each time a user id is set.
        AppsFlyerLib.getInstance().setDebugLog(false);
        return this
    }

    override fun setUserProperty(value: Any?, name: String) = this

    override fun logEvent(name: String, params: Map<String, Any?>): AppsFlyerTracker {
        // Logger values override any parameter with the same key.
        val map = params + (logger.values as Map<String, Any?>)
        appsFlyer.logEvent(context, name, map)
        return this
    }


    init {
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                if (conversionData?.get("af_status") == "Organic") {
                }
            }

            override fun onConversionDataFail(errorMessage: String?) {
            }

            override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
            }

            override fun onAttributionFailure(errorMessage: String?) {
            }
        }

        val appsFlyerInstance = AppsFlyerLib.getInstance()
        appsFlyerInstance.init(
            "YOUR_APPSFLYER_DEV_KEY",
            conversionListener,
            context
        )
        AppsFlyerLib.getInstance().setAppInviteOneLink("YOUR_ONELINK_ID");
        // Tracking starts only after init and the OneLink id have been set on the same SDK
        // instance.
        appsFlyerInstance.start(context)
        appsFlyer = appsFlyerInstance
    }

}
