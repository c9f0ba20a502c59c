/*
 * Provides two small overlays for motion cards: a repeating Lottie loading animation and a
 * localized title pill in the accent colour.
 */
package feed.cover.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import revive.app.R

@Composable
fun ProgressBar(
    modifier: Modifier = Modifier) {

    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.motion_loading))
    // Loops the animation indefinitely
    val progress by animateLottieCompositionAsState(composition, iterations = Int.MAX_VALUE)

    // progress is passed as a lambda so that LottieAnimation reads each frame value itself. This
    // keeps ProgressBar's own body from reading the value on every frame.
    LottieAnimation(composition, { progress }, modifier)

}

@Composable
fun TitleText(
    modifier: Modifier = Modifier,) {
    // background is applied before padding, so the 8.dp by 4.dp padding sits inside the
    // 48.dp-rounded pill. Any modifier from the caller, such as MotionCard's 12.dp padding, lies
    // outside it.
    Text(
        text = stringResource(R.string.text_motion_title),
        modifier = modifier
            .background(
                color = AppTheme.Accent,
                shape = RoundedCornerShape(48.dp),
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        style = MaterialTheme.typography.caption,
        color = AppTheme.Primary,
        fontWeight = FontWeight.Medium,
    )
}
