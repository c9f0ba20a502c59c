/*
 * Reads home screen settings from a SettingsStore, each property querying its key again on every
 * access. Every read is wrapped in runCatching, so a missing, mistyped or malformed value falls
 * back to a fixed default instead of throwing. JSON-valued keys are decoded with
 * kotlinx.serialization. The defaults map supplies fallback values for the FeatureSource contract
 * and holds no voiceover keys.
 */
package app.home

import logging.AppLog
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import so.Banner
import so.PushCopy
import so.VoiceoverBanner
import app.config.SettingsStore

class RemoteHomeConfig(private val config: SettingsStore) : HomeConfig {

    override val isInAppUpdateEnabled: Boolean
        get() = runCatching {
            config.getBoolean("android_in_app_update_enabled")
        }.getOrDefault(false)

    /**
     * An empty or unparsable string fails to decode and yields an empty list.
     */
    override val homeScreenBanners: List<Banner>
        get() = runCatching {
            Json.decodeFromString(ListSerializer(Banner.serializer()), config.getString(KEY_HOME_SCREEN_BANNERS))
        }.getOrDefault(emptyList())

    override val appStartSubscriptionConfig: Int
        get() {
            val stepWithPaywall = runCatching {
                config.getLong(KEY_APP_START_COUNT)
                    .also { AppLog.info("android_app_start_subscription_config: $it") }
            }.getOrDefault(DEFAULT_VALUE)
            // Any value other than 1 or 2 maps to 3, including the -1 default used when the read
            // fails; for example 5 gives 3 and -1 gives 3.
            return when (stepWithPaywall) {
                1L -> 1
                2L -> 2
                else -> 3
            }
        }

    /**
     * Not part of HomeConfig. It yields null when the stored title is empty or the read throws,
     * and it logs the failure.
     */
    val subscriptionButtonText: String?
        get() = runCatching {
            config.getString("android_main_pro_button_title")
                .also { AppLog.info("received from config: $it") }.ifEmpty { null }
        }.onFailure { AppLog.error(it, "getSubscriptionButtonText error") }.getOrNull()

    /**
     * Built anew on each access. The banner and push copy entries hold the objects themselves,
     * while the getters read those keys as JSON strings.
     */
    override val defaults: Map<String, Any> get() {
        return mapOf(
            KEY_HOME_LAYOUT_BUCKET to "a",
            KEY_NEW_HINT_ENABLED to defaultNewHintEnabled,
            KEY_HOME_SCREEN_BANNERS to defaultHomeScreenBanners,
            KEY_NEW_CONTENT_PUSH_COPY to defaultPushCopy,
            KEY_APP_START_COUNT to DEFAULT_VALUE,
            KEY_IN_APP_UPDATE_ENABLED to defaultInAppUpdateEnabled
        )
    }

    override val homeLayoutBucket: String
        get() = runCatching {
            // Bucket "a" is used both for an empty stored string and for a failed read.
            config.getString(KEY_HOME_LAYOUT_BUCKET).also { AppLog.info("received from config: $it") }.ifEmpty { "a" }
        }.getOrDefault("a")

    /**
     * Declared non-null although the interface allows null, so callers using this class directly
     * always receive a PushCopy.
     */
    override val newContentPushCopy: PushCopy
        get() = runCatching {
            Json.decodeFromString<PushCopy>(config.getString(KEY_NEW_CONTENT_PUSH_COPY))
        }.getOrDefault(defaultPushCopy)

    override val isNewHintEnabled: Boolean
        get() = runCatching { config.getBoolean(KEY_NEW_HINT_ENABLED) }
            .onFailure { AppLog.error(it, "isNewHintsEnabled error") }
            .getOrDefault(defaultNewHintEnabled)

    override val isVoiceoverButtonEnabled: Boolean
        get() = runCatching { config.getBoolean(KEY_VOICEOVER_BUTTON) }
            .getOrDefault(defaultVoiceoverButtonEnabled)

    /**
     * Has no default, so a missing or malformed value yields null.
     */
    override val voiceoverBanner: VoiceoverBanner?
        get() = runCatching {
            Json.decodeFromString<VoiceoverBanner>(config.getString(KEY_VOICEOVER_BANNER))
        }.getOrNull()

    companion object {

        private const val KEY_HOME_LAYOUT_BUCKET = "android_home_layout_bucket"

        private const val KEY_NEW_HINT_ENABLED = "android_new_hint_enabled"

        private const val KEY_HOME_SCREEN_BANNERS = "android_home_screen_banners"

        private const val KEY_NEW_CONTENT_PUSH_COPY = "android_new_content_push_copy"

        private const val KEY_APP_START_COUNT = "android_app_start_count"

        private const val KEY_IN_APP_UPDATE_ENABLED = "android_in_app_update_enabled"

        private const val KEY_VOICEOVER_BUTTON = "android_voiceover_button"

        private const val KEY_VOICEOVER_BANNER = "android_voiceover_banner"


        private val defaultNewHintEnabled: Boolean = false

        private val defaultHomeScreenBanners: List<Banner> = emptyList()

        private val defaultPushCopy = PushCopy()

        private val defaultInAppUpdateEnabled = false

        // Start-count sentinel that appStartSubscriptionConfig maps to 3.
        private const val DEFAULT_VALUE: Long = -1

        private val defaultVoiceoverButtonEnabled = false
    }
}
