package stubs.remoteconfig

import app.config.FeatureSource
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import transport.BackendAddress

/**
 * Stand-in for the remote-config service, a host this build can't reach. It answers each fetch
 * with the values that ship with the app (the merged `defaults` of the feature sources it is given;
 * a later source wins on a key they share), over which go the values set on the service's console:
 * the backend stand-in's /remote-config, when a setting (`backend.host`) points at it.
 */
class ShippedConfigSource(private val sources: () -> List<FeatureSource>) {

    fun fetch(): Map<String, Any> = sources().fold(emptyMap<String, Any>()) { all, source -> all + source.defaults } + console()

    /** The console's values; none when no backend is set or it doesn't answer, as on a failed fetch. */
    private fun console(): Map<String, Any> = runCatching {
        if (System.getProperty("backend.host") == null) return emptyMap()
        val text = URL(BackendAddress.fromSettings().httpUrl + "/remote-config").readText()
        Json.parseToJsonElement(text).jsonObject.mapValues { it.value.jsonPrimitive.content }
    }.getOrDefault(emptyMap())
}
