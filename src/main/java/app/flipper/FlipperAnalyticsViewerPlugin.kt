/*
 * Forwards analytics events to a Flipper desktop client as "event" messages, and queues them while
 * no client is connected. trackEvent either sends an event at once or adds it to pendingEvents.
 * onConnect stores the connection and empties that queue on a main-dispatcher coroutine.
 * onDisconnect cancels that work and clears the connection, so later events are queued again.
 */
package app.flipper

import analytics.AnalyticsTracker
import com.facebook.flipper.core.FlipperConnection
import com.facebook.flipper.core.FlipperObject
import com.facebook.flipper.core.FlipperPlugin
import concurrency.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.LinkedList

class FlipperAnalyticsViewerPlugin(appDispatchers: AppDispatchers) : FlipperPlugin, AnalyticsTracker {
  data class Event(
    val time: Long,
    val name: String,
    val properties: Map<String, Any>,
    val params: Map<String, Any>,
  )

  override fun getId() = "Analytics Tracer"

  override fun runInBackground() = false

  /**
   * SupervisorJob keeps the scope usable after onDisconnect cancels its children, so the next
   * onConnect can launch again.
   */
  private val scope = CoroutineScope(SupervisorJob() + appDispatchers.main)
  private var connection: FlipperConnection? = null

  // Events tracked while no client is connected; flushed in onConnect.
  private val pendingEvents = LinkedList<Event>()

  override fun trackEvent(name: String, properties: Map<String, Any>, params: Map<String, Any>) {
    val event = Event(System.currentTimeMillis(), name, properties, params)
    // Reads the field once, so the null check and the chosen path use the same value.
    val connection = connection
    if (connection == null) {
      pendingEvents.add(event)
    } else {
      sendEvent(event)
    }
  }

  private fun sendEvent(event: Event) {
    connection?.run {
      val message = JSONObject().apply {
        put("time", event.time)
        put("name", event.name)
        // Properties are sent as a JSON-encoded string rather than a nested object, so a map with
        // a=1 becomes the text {"a":1}; params are handled the same way.
        put("properties", JSONObject().apply {
          for ((key, value) in event.properties) {
            put(key, value)
          }
        }.toString())
        put("params", JSONObject().apply {
          for ((key, value) in event.params) {
            put(key, value)
          }
        }.toString())
      }.toString()
      send("event", FlipperObject(message))
    }
  }

  override fun onConnect(connection: FlipperConnection?) {
    this.connection = connection
    scope.launch {
      // Empties the queue oldest first; the null check covers poll returning null on an empty
      // list.
      while (pendingEvents.isNotEmpty()) {
        val event = pendingEvents.poll()
        if (event != null) {
          sendEvent(event)
        }
      }
    }
  }

  override fun onDisconnect() {
    scope.coroutineContext.cancelChildren()
    connection = null
  }
}
