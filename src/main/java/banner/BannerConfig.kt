package banner

import kotlinx.serialization.Serializable

/** Remote copy for the settings screen's pro banner; a blank field keeps the built-in text. */
@Serializable
data class BannerConfig(val title: String? = null, val subtitle: String? = null)
