package stubs.remoteconfig

import app.config.FeatureSource

/**
 * Stand-in for the remote-config service, a host this build can't reach. It answers each fetch
 * with the values that ship with the app: the merged `defaults` of the feature sources it is given
 * (a later source wins on a key they share).
 */
class ShippedConfigSource(private val sources: () -> List<FeatureSource>) {

    fun fetch(): Map<String, Any> = sources().fold(emptyMap()) { all, source -> all + source.defaults }
}
