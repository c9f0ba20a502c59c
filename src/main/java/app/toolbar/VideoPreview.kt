/*
 * Builds video previews. The video plays through a player taken from a composition local, inside a
 * full-width Box that also holds a bottom scrim and caller content. Box draws its children in
 * order, so the player view sits at the bottom, the scrim above it, and the caller's content over
 * both. The surface, scrim and button helpers are styled pieces used on their own or inside that
 * content.
 */
package app.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ButtonColor
import app.theme.ButtonTextColor
import app.theme.ScrimColor
import player.ui.ComposablePlayerView
import player.ui.LocalExoPlayer
import player.ui.rememberPlayerState

@Composable
fun playVideo(
    videoUrl: String,
    aspectRatio: Float = 1f,
    content: @Composable BoxScope.() -> Unit
) {
    // This requires a LocalExoPlayer provider higher in the tree. A null value throws here before
    // anything is drawn.
    val player = LocalExoPlayer.current!!
    Box(modifier = Modifier.fillMaxWidth()) {
        // The trailing lambda is empty, so the player view gets no extra content of its own.
        ComposablePlayerView(
            rememberPlayerState(true, aspectRatio, videoUrl),
            player,
            Modifier.fillMaxWidth(),
            2,
        ) { }
        // The scrim has a fixed height of 366dp and is anchored to the bottom edge, so on a
        // shorter video it covers the whole frame.
        drawScrim(
            Modifier
                .height(366.dp)
                .align(Alignment.BottomCenter)
        )
        content()
    }
}

@Composable
fun PreviewSurface(content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
    ) { content() }
}

@Composable
fun drawScrim(modifier: Modifier = Modifier) {
    // The three colours are spread evenly from top to bottom: clear at the top, ScrimColor in the
    // middle, and opaque black at the bottom.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Transparent,
                        ScrimColor,
                        Color.Black
                    )
                )
            )
    )
}

@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fillColor: Color = ButtonColor,
    textColor: Color = ButtonTextColor,
) {
    // Only the background colour is overridden. Other button colours, such as the disabled ones,
    // keep the library defaults.
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(backgroundColor = fillColor),
        modifier = modifier.height(56.dp)
    ) {
        Text(
            text = text,
            color = textColor,
            style = MaterialTheme.typography.body1,
        )
    }
}
