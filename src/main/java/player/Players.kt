/*
 * Re-exports the player.ui player API under the player package. LocalExoPlayer, LocalPlayer and
 * PlayerLocals.exoPlayer are all the same composition local, so providing one provides them all.
 * Each composable passes its arguments unchanged to its player.ui counterpart.
 */
package player

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.cache.Cache
import player.ui.ExoPlayerWrapper
import player.ui.PlayerComposableLambda
import player.ui.PlayerState

/** The player API under the package name part of the app imports; everything lives in player.ui. */
val LocalExoPlayer = player.ui.LocalExoPlayer
val LocalPlayer = player.ui.LocalExoPlayer

object PlayerLocals {
    val exoPlayer = player.ui.LocalExoPlayer
}

@Composable
fun rememberExoPlayer(cache: Cache?): ExoPlayerWrapper = player.ui.rememberExoPlayer(cache)

@Composable
fun rememberPlayerState(
    autoPlay: Boolean,
    volume: Float,
    mediaUrl: String,
    thumbnailUrl: String? = null,
    playerId: String? = null,
): PlayerState = player.ui.rememberPlayerState(autoPlay, volume, mediaUrl, thumbnailUrl, playerId)

/**
 * Passes only three arguments, so the thumbnail and id take player.ui.rememberPlayerState's
 * defaults.
 */
@Composable
fun rememberVideoPlayer(autoPlay: Boolean, volume: Float, videoUrl: String): PlayerState =
    player.ui.rememberPlayerState(autoPlay, volume, videoUrl)

/**
 * The defaults match ExoPlayerComposable's: flags 0 and PlayerComposableLambda as the content.
 */
@Composable
fun VideoPlayer(
    state: PlayerState,
    exoPlayer: ExoPlayer,
    modifier: Modifier = Modifier,
    flags: Int = 0,
    content: @Composable BoxWithConstraintsScope.(String) -> Unit = PlayerComposableLambda,
) = player.ui.ExoPlayerComposable(state, exoPlayer, modifier, flags, content)
