package so

import kotlinx.serialization.Serializable

/** Text of the local push that tells about new content. */
@Serializable
data class PushCopy(
    val title: String = "New motions are here",
    val subtitle: String = "Tap to bring your photos to life",
)
