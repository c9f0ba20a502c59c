/*
 * Reads promo settings from a settings store by key. Each getter reads again on every access, logs
 * any failure at debug level, and returns a fallback instead of throwing.
 */
package promo

import app.config.SettingsStore
import banner.BannerConfig
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import logging.AppLog

class RemotePromoConfig(private val config: SettingsStore) : PromoConfig {
    /**
     * A failure gives false, the same value the defaults map gives for this key.
     */
    override val isRateTheAppEnabled: Boolean
        get() = runCatching { config.getBoolean("android_rate_the_app_enabled") }
            .onFailure { AppLog.d(it, "could not fetch config for android_rate_the_app_enabled") }
            .getOrDefault(false)

    override val bannerConfig: BannerConfig?
        get() = runCatching {
            // The type decodes as nullable, so a JSON null gives null. Malformed JSON also ends in
            // null, through getOrNull.
            Json.decodeFromString<BannerConfig?>(config.getString("android_settings_pro_banner_copy"))
        }.onFailure { AppLog.d(it, "getBannerConfig error") }
            .getOrNull()

    /**
     * An empty string is treated the same as a missing value and gives null.
     */
    override val purchaseTerms: String?
        get() = runCatching { config.getString("android_settings_purchase_terms") }
            .onFailure { AppLog.d(it, "could not fetch config for android_settings_purchase_terms") }
            .getOrNull()?.takeIf { it.isNotEmpty() }

    override val defaults: Map<String, Any>
        get() = mapOf("android_rate_the_app_enabled" to false)
}
