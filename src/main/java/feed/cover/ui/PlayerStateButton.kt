package feed.cover.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.ui.components.AppIconButton
import player.ui.PlayerState

/**
 * Overlay button for a [PlayerState].
 *
 * Renders an [AppIconButton] driven by [PlayerState.isPlaying]. When
 * [PlayerState.isPlaying] is `true` and
 * [PlayerState.isReady] is `false` (buffering but not yet
 * ready) a [CircularProgressIndicator] spinner is shown alongside the button.
 */
@Composable
fun BoxScope.StateButton(
    modifier: Modifier = Modifier,
    playerState: PlayerState,
    onClick: () -> Unit,) {
    // Pinned to the parent's bottom-start corner. Padding is asymmetric: 8dp on the start and
    // bottom edges, 12dp on the others.
    Box(
        modifier = modifier
            .align(Alignment.BottomStart)
            .padding(start = 8.dp, top = 12.dp, end = 12.dp, bottom = 8.dp),
    ) {
        // Buffering spinner — visible when player is playing but not yet ready
        if (playerState.isPlaying.value && !playerState.isReady.value) {
            // Centered in the same Box as the button, so the spinner overlaps it.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.Primary,
                strokeWidth = 2.dp,
            )
        }
        // The icon follows isPlaying alone, so it already shows playing while the player is still
        // buffering.
        AppIconButton(
            modifier = Modifier.padding(4.dp),
            isVideoSelect = playerState.isPlaying.value,
            onClick = onClick,
        )
    }
}
