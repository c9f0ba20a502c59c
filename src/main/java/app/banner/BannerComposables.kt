/*
 * Builds two full-width promotional banners that share one text-and-button overlay, one backed by
 * a video player and one by an image loaded from a URL. Each banner stacks its background layer
 * first and then BannerContent inside a Box, so the text draws on top. The same onClick drives
 * both the whole banner and its button, so a tap on either reaches the caller.
 */
package app.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import revive.app.R
import app.theme.AppColors
import coil.compose.AsyncImage
import com.google.android.exoplayer2.ExoPlayer
import player.ui.ComposablePlayerView
import player.ui.PlayerState
import resources.AppStrings
import text.UiText

/**
 * Declared on BoxScope so the Column can use align to pin itself to the bottom-start corner of the
 * parent banner Box.
 */
@Composable
fun BoxScope.BannerContent(
    title: UiText,
    subtitle: UiText?,
    buttonText: UiText,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(start = 16.dp)
            .align(Alignment.BottomStart)
    ) {
        // graphicsLayer moves only the drawing, here 24 pixels down, so the caption overlaps the
        // title while the Column still measures it at its unshifted place.
        Text(
            text = AppStrings.stringResource(R.string.player_banner_loading),
            color = AppColors.captionText,
            fontSize = 12.sp,
            modifier = Modifier.graphicsLayer(translationY = 24f)
        )

        Text(
            text = title.asString(),
            color = Color.White,
            fontSize = 44.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            lineHeight = 52.sp
        )

        // With a null subtitle both the 4dp spacer and the text are skipped, so the button sits
        // 16dp below the title.
        subtitle?.let {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = it.asString(),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Light
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Receives the same onClick as the enclosing banner, so pressing the button and tapping
        // the banner run one callback.
        MicPermissionScreen(
            onClick = onClick,
            modifier = Modifier.height(40.dp),
            title = buttonText.asString()
        )
    }
}

@Composable
fun PlayerBanner(
    title: UiText,
    subtitle: UiText?,
    buttonText: UiText,
    state: PlayerState,
    exoPlayer: ExoPlayer,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is chained after background and clickable, so padding passed in insets
    // the children but not the gradient or the tap area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(AppColors.gradientStart, AppColors.gradientEnd)
                )
            )
            .clickable(onClick = onClick)
            .then(modifier)
    ) {
        // Emitted before BannerContent, so the player sits underneath the overlay.
        PlayerView(
            state = state,
            exoPlayer = exoPlayer
        )

        BannerContent(
            title = title,
            subtitle = subtitle,
            buttonText = buttonText,
            onClick = onClick
        )
    }
}

@Composable
fun BackgroundBanner(
    title: UiText,
    subtitle: UiText?,
    buttonText: UiText,
    backgroundUrl: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(AppColors.gradientStart, AppColors.gradientEnd)
                )
            )
            .clickable(onClick = onClick)
            .then(modifier)
    ) {
        // Drawn before the overlay and above the gradient, so transparent or still-loading parts
        // of the image show the gradient.
        BannerBackgroundImage(backgroundUrl = backgroundUrl)

        BannerContent(
            title = title,
            subtitle = subtitle,
            buttonText = buttonText,
            onClick = onClick
        )
    }
}

@Composable
fun PlayerView(
    state: PlayerState,
    exoPlayer: ExoPlayer
) {
    ComposablePlayerView(
        state = state,
        exoPlayer = exoPlayer,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun BannerBackgroundImage(
    backgroundUrl: String
) {
    // Coil fetches and decodes the URL asynchronously; the box shows nothing from it until the
    // load completes.
    AsyncImage(
        model = backgroundUrl,
        contentDescription = "Banner background image",
        modifier = Modifier.fillMaxWidth()
    )
}
