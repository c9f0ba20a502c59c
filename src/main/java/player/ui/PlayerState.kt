/*
 * Holds one video's settings and the mutable flags that the player composables read and write. The
 * media item's id is cacheKey, and comparing it with the player's current item is how each state
 * recognises its own video on a shared player.
 */
package player.ui

import android.net.Uri

import androidx.compose.runtime.mutableStateOf

import com.google.android.exoplayer2.MediaItem

class PlayerState(
    val videoUrl: String,
    val placeholderUrl: String?,
    private val _key: String?,
) {
    /**
     * For example, a null key and videoUrl "a.mp4" give cacheKey "a.mp4".
     */
    val cacheKey = _key ?: videoUrl
    var isPrepared = mutableStateOf(false)
    val playWhenReady = mutableStateOf(false)
    val isControlsVisible = mutableStateOf(false)
    val volume = mutableStateOf(0f)
    val mediaItem = MediaItem.Builder().apply {
        setUri(Uri.parse(videoUrl))
        setMediaId(cacheKey)
    }.build()

    override fun toString(): String {
        return "PlayerState(videoUrl=$videoUrl, placeholderUrl=$placeholderUrl, _key=$_key)"
    }

    /**
     * Compares only the constructor values and ignores the mutable flags, which keeps it
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerState) return false
        if (videoUrl != other.videoUrl) return false
        if (placeholderUrl != other.placeholderUrl) return false
        if (_key != other._key) return false
        return true
    }

    override fun hashCode(): Int {
        var result = videoUrl.hashCode()
        result = 31 * result + (placeholderUrl?.hashCode() ?: 0)
        result = 31 * result + (_key?.hashCode() ?: 0)
        return result
    }
}
