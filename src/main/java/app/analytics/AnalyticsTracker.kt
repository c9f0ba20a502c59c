/*
 * Sends user ids, user properties and events to one of two backends picked by mode: Firebase
 * Analytics when mode is 1, a shared TrackingClient when mode is 0. The backend is built once in
 * init and held as Any, so each method casts it back according to mode. Event parameters are
 * merged with the TrackerProperties values before sending. Every method returns the tracker so
 * that calls can be chained.
 */
package app.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import common.TrackerProperties
import org.json.JSONException
import org.json.JSONObject
import tracking.ForegroundCallbacks
import tracking.RegenerateDeviceIdTask
import tracking.SetUserIdTask
import tracking.TrackingClient
import tracking.TrackingClients
import tracking.TrackingUtils
import tracking.UserPropertiesBuilder

class AnalyticsTracker(
    context: Context,
    val mode: Int
) : EventTracker {
    /**
     * Its values are added to each event's parameters; on a key clash the logger's value wins,
     * because the right-hand map of + overrides the left.
     */
    val logger = TrackerProperties(context, AnalyticsTracker::class.java.name)
    val backend: Any

    init {
        if (mode == 1) {
            backend = FirebaseAnalytics.getInstance(context)
        } else {
            // Locking on the TrackingClients class keeps two trackers built at once from each
            // creating a client for the same key.
            backend = synchronized(TrackingClients::class.java) {
                // One shared client per instance key, created on first use
                val key = TrackingUtils.instanceKey(null)
                val instances = TrackingClients.instances
                (instances[key] as TrackingClient?) ?: TrackingClient(key).also { instances[key] = it }
            }.apply {
                // Initialisation runs under the client's own lock, so it does not overlap with
                // other code that locks the same client.
                synchronized(this) {
                    initialize(context)
                }
                trackingSessionEvents = true

                // The cast needs an Application context; an Activity or other context throws
                // ClassCastException here.
                val application = context as Application
                // Foreground callbacks are registered only when foreground tracking is not already
                // on and the client reports ready.
                if (!foregroundTracking && isReady("enableForegroundTracking()"))
                    application.registerActivityLifecycleCallbacks(ForegroundCallbacks(this))
            }
            // Runs after backend is assigned, since setUserProperty casts backend; it records the
            // package name under "apkPackageName".
            setUserProperty(context.packageName, "apkPackageName")
        }
    }

    override fun setUserId(userId: String): EventTracker {
        when (mode) {
            0 -> with(backend as TrackingClient) {
                // When the device id equals the current user id, a new device id is queued first,
                // so it runs on the worker before the user id task.
                if (deviceId == this.userId) {
                    if (isReady("regenerateDeviceId()")) {
                        runOnWorker(RegenerateDeviceIdTask(this, this))
                    }
                }
                if (isReady("setUserId()")) {
                    runOnWorker(SetUserIdTask(this, this, userId))
                }
            }

            else -> (backend as FirebaseAnalytics).setUserId(userId)
        }
        return this
    }

    override fun setUserProperty(value: Any?, name: String): EventTracker {
        when (mode) {
            0 -> {
                val client = backend as TrackingClient
                // The single name/value pair becomes a one-entry JSON object that is truncated and
                // copied into a UserPropertiesBuilder.
                val jsonObject =
                    JSONObject(mapOf(name to value))
                var sendAmplitude = jsonObject
                if (sendAmplitude.length() != 0) {
                    if (client.isReady("setUserProperties")) {
                        val combinedProperties: JSONObject =
                            TrackingClient.truncate(sendAmplitude)
                        if (combinedProperties.length() != 0) {
                            val identify = UserPropertiesBuilder()
                            val keys = combinedProperties.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                try {
                                    // A key whose value cannot be read is logged and skipped, and
                                    // the other keys are still copied.
                                    identify.set(combinedProperties[key], key)
                                } catch (e: JSONException) {
                                    Log.e("w7.e", e.toString())
                                }
                            }
                            val userProperties = identify.properties
                            if (userProperties.length() != 0 && client.isReady("identify()")) {
                                // User properties go out as a "$identify" event with no event
                                // properties, stamped with the current time.
                                client.sendEvent(
                                    "\$identify",
                                    null,
                                    userProperties,
                                    System.currentTimeMillis()
                                )
                            }
                        }
                    }
                }
            }

            else -> (backend as FirebaseAnalytics).setUserProperty(name, value?.toString())
        }
        return this
    }

    override fun logEvent(name: String, params: Map<String, Any?>): EventTracker {
        val map = params + (logger.values as Map<String, Any?>)

        when (mode) {
            0 -> {
                val client = backend as TrackingClient
                val eventArguments = JSONObject(map)
                val timestamp = System.currentTimeMillis()
                var ready = false
                // A blank event name is logged and dropped; it never reaches the readiness check
                // or sendEvent.
                if (TrackingUtils.isNullOrBlank(name)) {
                    Log.e("w7.e", "Argument eventType cannot be null or blank in logEvent()")
                } else {
                    ready = client.isReady("logEvent()")
                }
                if (ready) {
                    client.sendEvent(name, eventArguments, null, timestamp)
                }
            }

            else -> {
                // bundleOf throws IllegalArgumentException if a parameter value has a type a
                // Bundle cannot hold.
                val bundle =
                    bundleOf(*map.toList().toTypedArray())
                (backend as FirebaseAnalytics).logEvent(name, bundle)
            }
        }

        return this
    }
}
