package tracking

import android.content.Context
import android.util.Log
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import stubs.analytics.EventLog

/**
 * Stand-in for the product-analytics client behind AnalyticsTracker's mode 0 (its service is not
 * served here): it keeps the device id, user id and session flags of a real client and records
 * each event, with its event and user properties, in [log] instead of uploading it.
 */
class TrackingClient(val instanceKey: String) {
    val log = EventLog()
    var deviceId: String? = null
    var userId: String? = null
    var trackingSessionEvents = false
    var foregroundTracking = false
    var inForeground = false
    private var initialized = false
    private val worker: ExecutorService = Executors.newSingleThreadExecutor()

    fun initialize(context: Context) {
        if (initialized) return
        val preferences = context.getSharedPreferences("tracking_$instanceKey", Context.MODE_PRIVATE)
        deviceId = preferences.getString(DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(DEVICE_ID, it).apply() }
        initialized = true
    }

    /**
     * A call before initialize() is logged under the caller's name and refused.
     */
    fun isReady(caller: String): Boolean {
        if (!initialized) Log.e(TAG, "$caller called before initialize()")
        return initialized
    }

    fun runOnWorker(task: Runnable) {
        worker.execute(task)
    }

    fun sendEvent(
        eventType: String,
        eventProperties: JSONObject?,
        userProperties: JSONObject?,
        timestamp: Long,
    ) {
        log.send(
            eventType,
            mapOf(
                "event_properties" to eventProperties,
                "user_properties" to userProperties,
                "user_id" to userId,
                "device_id" to deviceId,
                "time" to timestamp,
            ),
        )
    }

    companion object {
        private const val TAG = "tracking"
        private const val DEVICE_ID = "device_id"
        private const val MAX_STRING_LENGTH = 1024

        /**
         * A copy in which every string value longer than the limit is cut to it.
         */
        @JvmStatic
        fun truncate(source: JSONObject): JSONObject {
            val copy = JSONObject()
            for (key in source.keys()) {
                val value = source.get(key)
                copy.put(key, if (value is String && value.length > MAX_STRING_LENGTH) value.take(MAX_STRING_LENGTH) else value)
            }
            return copy
        }
    }
}
