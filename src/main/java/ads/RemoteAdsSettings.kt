package ads

import app.config.SettingsStore

/**
 * Ads settings read from [config], with default values for both keys.
 *
 * @property config Store the settings are read from.
 */
class RemoteAdsSettings(private val config: SettingsStore) : AdsSettings {

    /**
     * Keys must match those passed to config.getLong below, and a new map is built on every read.
     */
    override val defaults: Map<String, Any>
        get() = mapOf(
            "android_ads_free_count" to 3,
            "android_ads_frequency" to 1,
        )

    override val adsFrequency: Long
        get() = config.getLong("android_ads_frequency")

    override val adsFreeCount: Long
        get() = config.getLong("android_ads_free_count")
}
