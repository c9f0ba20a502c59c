/*
 * Two full-screen containers. ScreenContainer paints the app background and makes white the
 * default content colour. VideoBackground plays a muted, looping video under its content. It
 * builds one ExoPlayer per video URI, shows it through a StyledPlayerView hosted in an
 * AndroidView, and releases the player when it leaves composition or is replaced.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.AppColors
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import com.google.android.exoplayer2.ExoPlayer

/** A full screen on the app's background, its text and icons white. */
@Composable
fun ScreenContainer(content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxSize().background(AppColors.background)) {
        // Children that read the material LocalContentColor, and set no colour of their own, draw
        // in white.
        CompositionLocalProvider(LocalContentColor provides AppColors.White) { content() }
    }
}

/**
 * [videoUri] loops silently behind [content], at [alpha]; the content sits at the bottom.
 */
@Composable
fun VideoBackground(videoUri: String, alpha: Float, content: @Composable BoxScope.() -> Unit) {
    val context = LocalContext.current
    // This is keyed on videoUri. A new URI builds a fresh player, and the DisposableEffect keyed
    // on the old player then releases that old one.
    val player = remember(videoUri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(videoUri))
            // It loops without end, stays silent, and starts on its own once prepare has buffered
            // enough.
            repeatMode = Player.REPEAT_MODE_ALL
            volume = 0f
            playWhenReady = true
            prepare()
        }
    }
    // This runs when the composable leaves composition, and also when a new URI replaces the
    // player. Without it, each player would keep its decoder and its resources.
    DisposableEffect(player) { onDispose { player.release() } }
    Box(Modifier.fillMaxSize()) {
        AndroidView(
            factory = {
                StyledPlayerView(it).apply {
                    // No playback controls appear over the background. Zoom fills the whole screen
                    // by cropping the video instead of letterboxing it.
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    // The factory runs once per view. The update lambda reattaches the player
                    // whenever recomposition brings a new one.
                    this.player = player
                }
            },
            update = { it.player = player },
            modifier = Modifier.fillMaxSize().alpha(alpha),
        )
        // The content box sits above the video. It is padded clear of the navigation bar, and its
        // children align to the bottom centre.
        Box(Modifier.fillMaxSize().navigationBarsPadding(), contentAlignment = Alignment.BottomCenter, content = content)
    }
}
