/*
 * Reads paywall and subscription settings from a key-value SettingsStore. Each config method
 * fetches one JSON string by its fixed key and decodes it into a SubscriptionConfig. A failure in
 * either step is logged, and the caller gets DEFAULT_CONFIG instead of an exception. Boolean and
 * Long settings fall back to fixed values without logging. getConfigKey maps each ImageFile to the
 * key that one of these config methods reads.
 */
package app.subscription

import app.config.SettingsStore
import app.paywall.PurchaseRecord
import app.paywall.SubscriptionConfig
import app.subscription.billing.ImageFile
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber

class SubscriptionConfigStore(
    private val config: SettingsStore,
) : SubscriptionConfigs {

    /**
     * A single shared instance, so every config fallback returns the same object with the same two
     * purchase records.
     */
    companion object {
        // Used whenever a remote subscription config is missing or can't be decoded
        val DEFAULT_CONFIG = SubscriptionConfig(
            listOf(
                PurchaseRecord(
                    "revive.inapp.pro.lt_wotrial_27.99",
                    "Lifetime",
                    "Pay once use 4ever",
                    true
                ),
                PurchaseRecord(
                    "revive.sub.pro.1w_wotrial_1.99",
                    "Weekly",
                    "Good to start",
                    false
                )
            )
        )
    }

    /**
     * Either failure, getString throwing or the JSON not matching SubscriptionConfig, becomes
     * DEFAULT_CONFIG; mapCatching is what keeps a decode exception inside the Result instead of
     * letting it escape.
     */
    override fun zombieEffectConfig(): SubscriptionConfig {
        return runCatching {
            config.getString("android_zombie_effect_subscription_config")
        }.mapCatching { json ->
            Json.decodeFromString<SubscriptionConfig>(json)
        }.onFailure {
            Timber.d(it, "can't decode subscription config, returning default")
        }.getOrDefault(DEFAULT_CONFIG)
    }

    /**
     * Fallback for android_cross_delay, equal to the -1 that crossDelay returns when the lookup
     * throws.
     */
    override val defaults: Map<String, Any> = mapOf("android_cross_delay" to -1L)

    override fun lipsyncConfig(): SubscriptionConfig {
        return runCatching {
            config.getString("android_lipsync_subscription_config")
        }.mapCatching { json ->
            Json.decodeFromString<SubscriptionConfig>(json)
        }.onFailure {
            Timber.d(it, "can't decode subscription config, returning default")
        }.getOrDefault(DEFAULT_CONFIG)
    }

    override fun startAppConfig(): SubscriptionConfig {
        return runCatching {
            config.getString("android_start_app_subscription_config")
        }.mapCatching { json ->
            Json.decodeFromString<SubscriptionConfig>(json)
        }.onFailure {
            Timber.d(it, "can't decode subscription config, returning default")
        }.getOrDefault(DEFAULT_CONFIG)
    }

    override fun settingsUpgradeToProConfig(): SubscriptionConfig {
        return runCatching {
            config.getString("android_settings_upgrade_topro_config")
        }.mapCatching { json ->
            Json.decodeFromString<SubscriptionConfig>(json)
        }.onFailure {
            Timber.d(it, "can't decode subscription config, returning default")
        }.getOrDefault(DEFAULT_CONFIG)
    }

    override fun multifaceConfig(): SubscriptionConfig {
        return runCatching {
            config.getString("android_multiface_subscription_config")
        }.mapCatching { json ->
            Json.decodeFromString<SubscriptionConfig>(json)
        }.onFailure {
            Timber.d(it, "can't decode subscription config, returning default")
        }.getOrDefault(DEFAULT_CONFIG)
    }

    /**
     * Unlike the config methods, a failed lookup here is not logged and simply reads as disabled.
     */
    override fun isVideoPaywallEnabled(): Boolean {
        return runCatching {
            config.getBoolean("android_video_paywall_enabled")
        }.getOrDefault(false)
    }

    override fun removeAdsConfig(): SubscriptionConfig {
        return runCatching {
            config.getString("android_remove_ads_config")
        }.mapCatching { json ->
            Json.decodeFromString<SubscriptionConfig>(json)
        }.onFailure {
            Timber.d(it, "can't decode subscription config, returning default")
        }.getOrDefault(DEFAULT_CONFIG)
    }

    override fun onboardingConfig(): SubscriptionConfig {
        return runCatching {
            config.getString("android_onboarding_subscription_config")
        }.mapCatching { json ->
            Json.decodeFromString<SubscriptionConfig>(json)
        }.onFailure {
            Timber.d(it, "can't decode subscription config, returning default")
        }.getOrDefault(DEFAULT_CONFIG)
    }

    override fun mainProButtonConfig(): SubscriptionConfig {
        return runCatching {
            config.getString("android_main_pro_button_config")
        }.mapCatching { json ->
            Json.decodeFromString<SubscriptionConfig>(json)
        }.onFailure {
            Timber.d(it, "can't decode subscription config, returning default")
        }.getOrDefault(DEFAULT_CONFIG)
    }

    /**
     * Returns -1 when the lookup throws; nothing is logged.
     */
    override fun crossDelay(): Long {
        return runCatching {
            config.getLong("android_cross_delay")
        }.getOrDefault(-1L)
    }

    override fun getConfigKey(source: ImageFile): String {
        // The when is an expression with no else branch, so the compiler requires every ImageFile
        // case to be listed, and a new case will not build until it gets a key here. Yearly and
        // Monthly share one key. Restore is matched by type with is, while the rest are matched by
        // equality.
        return when (source) {
            ImageFile.Yearly, ImageFile.Monthly -> "android_pro_category_subscription_config"
            ImageFile.Renewal -> "android_zombie_effect_subscription_config"
            is ImageFile.Restore -> "android_onboarding_subscription_config"
            ImageFile.Home -> "android_remove_ads_config"
            ImageFile.Onboarding -> "android_main_pro_button_config"
            ImageFile.Banner -> "android_start_app_subscription_config"
            ImageFile.Promo -> "android_settings_upgrade_topro_config"
            ImageFile.Settings -> "android_lipsync_subscription_config"
            ImageFile.Upgrade -> "android_multiface_subscription_config"
        }
    }

    /**
     * Reads the same key that getConfigKey returns for Yearly and Monthly.
     */
    override fun proCategoryConfig(): SubscriptionConfig {
        return runCatching {
            config.getString("android_pro_category_subscription_config")
        }.mapCatching { json ->
            Json.decodeFromString<SubscriptionConfig>(json)
        }.onFailure {
            Timber.d(it, "can't decode subscription config, returning default")
        }.getOrDefault(DEFAULT_CONFIG)
    }

    /**
     * Returns 0 when the lookup throws, which the interface documents as no offer timer.
     */
    override fun expiryTimerSeconds(): Long {
        return runCatching {
            config.getLong("android_paywall_timer_seconds")
        }.getOrDefault(0L)
    }
}
