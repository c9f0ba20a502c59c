/*
 * Sends a connected Flipper client one list of remote config entries. onConnect stores the
 * connection and builds an "items" array on a main-dispatcher coroutine; onDisconnect cancels that
 * coroutine and clears the connection.
 */
package app.flipper

import a2.h0
import com.facebook.flipper.core.FlipperArray
import com.facebook.flipper.core.FlipperConnection
import com.facebook.flipper.core.FlipperObject
import com.facebook.flipper.core.FlipperPlugin
import concurrency.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import xm.b_2

class FlipperRemoteConfigViewerPlugin(
  val config: b_2,
  appDispatchers: AppDispatchers,
) : FlipperPlugin {
  override fun getId() = "Remote Config Viewer"

  override fun runInBackground() = false

  private val scope = CoroutineScope(SupervisorJob() + appDispatchers.main)
  private var connection: FlipperConnection? = null

  override fun onConnect(flipperConnection: FlipperConnection) {
    connection = flipperConnection
    scope.launch {
      // The result is discarded and any exception is swallowed, so a failure here still lets the
      // list below be sent.
      kotlin.runCatching { config.c().h0() }
      val builder = FlipperArray.Builder()
      // Skips keys beginning with "ios"; every other key becomes an object with the key and its
      // getString value under "firebase".
      config.getAll().keys.filter { !it.startsWith(prefix = "ios") }.forEach { key ->
        builder.put(
          FlipperObject.Builder()
            .put("key", key)
            .put("firebase", config.getString(key))
            .build()
        )
      }
      connection?.send("items", builder.build())
    }
  }

  override fun onDisconnect() {
    scope.coroutineContext.cancelChildren()
    connection = null
  }
}
