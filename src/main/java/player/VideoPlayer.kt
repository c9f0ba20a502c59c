package player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import com.google.android.exoplayer2.ExoPlayer
import player.ui.ComposablePlayerView
import player.ui.PlayerState

/** The shared player's view and its state, for callers that pass their composer (the paywall's background video). */
object VideoPlayer {
    /** The state of [videoUrl]'s playback, remembered in [composer] (changed and defaults are the call's). */
    fun rememberState(
        autoPlay: Boolean,
        volume: Float,
        videoUrl: String,
        placeholderUrl: String?,
        key: String?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ): PlayerState =
        composableLambda(composer, 1826439718, true, @Composable { rememberPlayerState(autoPlay, volume, videoUrl, placeholderUrl, key) })
            .invoke(composer, 0) as PlayerState

    /** Plays [state] in [player] over [modifier]'s bounds ([flags] as ComposablePlayerView takes them), [footer] drawn over it. */
    fun show(
        state: PlayerState,
        player: ExoPlayer,
        modifier: Modifier,
        flags: Int,
        footer: ComposableLambda,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        composableLambda(composer, 1826439719, true, @Composable {
            ComposablePlayerView(state, player, modifier, flags) { footer(currentComposer, 0) }
        }).invoke(composer, 0)
    }
}
