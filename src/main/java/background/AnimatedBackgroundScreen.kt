/*
 * Layers content over a full-size background video, played through whatever ExoPlayer an ancestor
 * provides.
 */
package background

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import player.VideoPlayer
import player.rememberVideoPlayer
import player.ui.LocalExoPlayer

/** [content] drawn over the video at [videoUrl], which plays on a loop at [volume]. */
@Composable
fun AnimatedBackgroundScreen(
    videoUrl: String,
    volume: Float,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        val exoPlayer = LocalExoPlayer.current
        // With no provided player the video is skipped, and the content draws alone over an empty
        // box.
        if (exoPlayer != null) {
            VideoPlayer(rememberVideoPlayer(true, volume, videoUrl), exoPlayer, Modifier.fillMaxSize())
        }
        // Drawn after the player, so it sits on top.
        content()
    }
}
