package stubs.remoteconfig

import app.config.FeatureSource

/**
 * Stand-in for the remote-config service, a host this build can't reach. It answers each fetch
 * with the values that ship with the app: the merged `defaults` of the feature sources it is given
 * (a later source wins on a key they share). Values published for a run, as the service's console
 * would, come as system properties `remoteconfig.<key>` (e.g. `-Dremoteconfig.android_voiceover_button=true`)
 * and win over the shipped ones.
 */
class ShippedConfigSource(private val sources: () -> List<FeatureSource>) {

    fun fetch(): Map<String, Any> = sources().fold(emptyMap<String, Any>()) { all, source -> all + source.defaults } + published()

    private fun published(): Map<String, Any> = System.getProperties().stringPropertyNames()
        .filter { it.startsWith(PREFIX) }
        .associate { it.removePrefix(PREFIX) to System.getProperty(it) }

    private companion object {
        const val PREFIX = "remoteconfig."
    }
}
