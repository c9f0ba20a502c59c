package so

import kotlinx.serialization.Serializable

/** The home-screen banner that leads to the voice-over feature. */
@Serializable
data class VoiceoverBanner(val title: String, val subtitle: String? = null)
