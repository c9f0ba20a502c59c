/*
 * Reads duet flags from SettingsStore by key, with defaults giving each key false.
 */
package features.flags

import app.config.SettingsStore

class RemoteFeatureFlags(private val settings: SettingsStore) : FeatureFlags {
  override val defaults: Map<String, Any> get() = mapOf(

    "android_face_gallery_enabled" to false,
    "android_duets_enabled" to false,
    "android_duet_hint_enabled" to false

  )

  // A failing lookup falls back to false
  override val isDuetsEnabled get() =
    runCatching { settings.getBoolean("android_duets_enabled") }.getOrDefault(false)

  /**
   * Uses the same fallback to false as isDuetsEnabled and reads the store on every access.
   */
  override val isDuetHintEnabled get() =
    runCatching { settings.getBoolean("android_duet_hint_enabled") }.getOrDefault(false)


}
