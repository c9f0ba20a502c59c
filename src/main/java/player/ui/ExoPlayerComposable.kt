/*
 * Binds a shared ExoPlayer to one PlayerState and draws its video with placeholder content on top.
 * rememberPlayerState copies the caller's autoPlay and volume into the state's mutable values.
 * ComposablePlayerView reacts to those values by loading the state's media item and then starting
 * or pausing the player. A listener, registered for each cacheKey, sets isControlsVisible when the
 * player switches to this state's item and sets isPrepared once a frame of it is rendered. Those
 * two flags decide whether the PlayerView and the placeholder content are shown.
 */
package player.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

@Composable
fun ComposablePlayerView(
    state: PlayerState,
    exoPlayer: ExoPlayer,
    modifier: Modifier = Modifier,
    flags: Int = 0,
    content: @Composable BoxWithConstraintsScope.(String) -> Unit = PlayerComposableLambda,
) {
    // Reruns when the key or the play flag changes. Playing reloads and prepares this state's
    // item, replacing whatever the shared player held. Pausing happens only if the player still
    // holds this state's item, so a paused state does not stop another state's video.
    LaunchedEffect(state.cacheKey, state.playWhenReady.value) {
        if (state.playWhenReady.value) {
            exoPlayer.setVolume(state.volume.value)
            exoPlayer.setMediaItem(state.mediaItem)
            exoPlayer.prepare()
            exoPlayer.setPlayWhenReady(true)
        } else if (exoPlayer.currentMediaItem == state.mediaItem) exoPlayer.pause()
    }

    DisposableEffect(state.cacheKey) {
        // Both callbacks compare against this state's item, so a switch to another item clears the
        // flags and brings the placeholder back.
        val listener = object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                state.isControlsVisible.value = mediaItem == state.mediaItem
            }

            override fun onRenderedFirstFrame() {
                state.isPrepared.value = exoPlayer.currentMediaItem == state.mediaItem
            }
        }
        exoPlayer.addListener(listener)
        onDispose { exoPlayer.removeListener(listener) }
    }

    // Placeholder content stays visible until this state's video is playing and rendered.
    val showControls by remember(state.cacheKey) { derivedStateOf { state.placeholderUrl != null && (!state.playWhenReady.value || !state.isPrepared.value || !state.isControlsVisible.value) } }

    // Keeps the volume in sync during playback, since the effect above sets it only when the item
    // is loaded.
    LaunchedEffect(state.volume.value, state.playWhenReady.value) {
        if (state.playWhenReady.value) {
            exoPlayer.volume = state.volume.value
        }
    }

    BoxWithConstraints(
        modifier = modifier,
    ) {
        // The PlayerView is composed only after the player has moved to this state's item.
        if (state.isControlsVisible.value) {
            AndroidView(
                modifier = Modifier
                    .fillMaxSize(),
                factory = {
                    PlayerView(it).apply {
                        useController = false
                        player = exoPlayer
                        resizeMode = flags
                    }
                },
            )
        }
        if (showControls) {
            // The value is non-null here because showControls requires placeholderUrl != null.
            content(state.placeholderUrl!!)
        }
    }
}

@Composable
fun rememberPlayerState(
    autoPlay: Boolean,
    volume: Float,
    videoUrl: String,
    placeholderUrl: String? = null,
    key: String? = null,
): PlayerState {
    // The state is rebuilt only when key changes. A new videoUrl with the same non-null key
    // therefore keeps the old state and its old URL.
    val state = remember(key) { PlayerState(videoUrl, placeholderUrl, key) }
    LaunchedEffect(state.cacheKey, autoPlay) {
        // Clearing isPrepared on stop keeps the placeholder shown until a new frame is rendered
        // after playback resumes.
        if (!autoPlay) state.isPrepared.value = false
        state.playWhenReady.value = autoPlay
    }
    LaunchedEffect(state.cacheKey, volume) {
        state.volume.value = volume
    }
    return state
}
