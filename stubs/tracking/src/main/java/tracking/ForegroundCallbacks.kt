package tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells the client when the app comes to and leaves the foreground; creating it marks the client
 * as tracking the foreground, so a shared client is registered once.
 */
class ForegroundCallbacks(private val client: TrackingClient) : Application.ActivityLifecycleCallbacks {
    init {
        client.foregroundTracking = true
    }

    override fun onActivityResumed(activity: Activity) {
        client.inForeground = true
    }

    override fun onActivityPaused(activity: Activity) {
        client.inForeground = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
