package player.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.exoplayer2.ExoPlayer

/** The app's one shared player: an ExoPlayer, built once by rememberExoPlayer. */
class ExoPlayerWrapper(player: ExoPlayer) : ExoPlayer by player

/** The player as the root content and its locals name it. */
typealias AppPlayer = ExoPlayerWrapper

/** The same local as LocalExoPlayer: the root provides the shared player under either name. */
val LocalPlayer = LocalExoPlayer

/** ComposablePlayerView under the name the feed cards call. */
@Composable
fun ExoPlayerComposable(
    state: PlayerState,
    exoPlayer: ExoPlayer,
    modifier: Modifier = Modifier,
    flags: Int = 0,
    content: @Composable BoxWithConstraintsScope.(String) -> Unit = PlayerComposableLambda,
) = ComposablePlayerView(state, exoPlayer, modifier, flags, content)
