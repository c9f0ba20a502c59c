/*
 * Reads two integer limits from a SettingsStore, and each has a fixed fallback value.
 */
package config

import app.config.SettingsStore

class RemoteConfigImpl(private val config: SettingsStore) : RemoteConfig {

  override val defaults: Map<String, Any>
    get() = mapOf(
      "android_multiface_limit" to 3L
    )

  /**
   * A value that is not an Int, or is zero or negative, gives 1024.
   */
  override val photoCompressionLimit: Int
    get() = runCatching { config["android_photo_compression"] as Int }
      .getOrNull()?.takeIf { it > 0 } ?: 1024

  /**
   * Any stored Number is narrowed through Long to Int, and 3 is used only when the read throws.
   */
  override val multifaceLimit: Int
    get() = (runCatching { config["android_multiface_limit"] }
      .getOrDefault(3L) as Number).toLong().toInt()
}
