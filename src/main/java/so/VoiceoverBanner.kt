package so

import kotlinx.serialization.Serializable

/** The home-screen banner that leads to the voice-over feature. */
@Serializable
data class VoiceoverBanner(val title: String, val subtitle: String? = null,
    val buttonText: String = "", val backgroundUrl: String? = null, val isEnabled: Boolean = true, val frequency: Int = 0)
