/*
 * Lays out a full-screen recording step over an image. A rounded panel shows the image twice,
 * blurred and cropped behind a sharp centered copy, with the recorder controls pinned to its
 * bottom. Below the panel, the recorder state chooses between a confirm button and a hint text.
 * Recorder events, confirm taps and back taps are only passed on to the caller's lambdas.
 */
package app.quarolia.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import components.AppIcon
import app.ui.blur.BlurTransformation
import androidx.compose.foundation.layout.systemBarsPadding
import recorder.RecorderEvent
import app.recorder.RecorderUiState
import app.recorder.SoundRecorderLayout
import revive.app.R
import theme.AppColors

@Composable
fun BoxScope.RecorderScreen(
    imageUrl: String,
    recorderState: RecorderUiState,
    onRecorderEvent: (RecorderEvent) -> Unit,
    onConfirmClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Read here because BlurTransformation needs a Context. The ImageRequest builder reads
    // LocalContext again on its own.
    val context = LocalContext.current
    // systemBarsPadding keeps the column's content out from under the system bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
    ) {
        // weight(1f) gives this panel all the height left after the 56 dp bottom row. Clipping to
        // 32 dp corners also trims both images and the recorder layout.
        Box(
            modifier = Modifier.weight(1f)
                .clip(RoundedCornerShape(32.dp)),
        ) {
            // Blurred copy of the image behind the sharp one
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .transformations(BlurTransformation(context, 20f))
                    .data(imageUrl)
                    .build(),
                contentDescription = "background image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Fills the width and keeps its own aspect ratio, so any vertical space it leaves
            // shows the blurred copy beneath.
            AsyncImage(
                model = imageUrl,
                contentDescription = "Lipsync image",
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
            )
            // Drawn last in the box, so it sits on top of both images. Its event callback is the
            // caller's onRecorderEvent, unchanged.
            SoundRecorderLayout(
                recorderState,
                Modifier.align(Alignment.BottomCenter),
                onRecorderEvent,
            )
        }
        // Only the Recorded state offers confirmation, and every other state shows the hint. Both
        // branches are 56 dp tall, so the panel above keeps the same height.
        if (recorderState is RecorderUiState.Recorded) {
            Button(
                onClick = onConfirmClick,
                modifier = Modifier.padding(horizontal = 24.dp)
                    .height(56.dp)
                    .fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.Accent),
                content = ButtonContentHolder.content,
            )
        } else {
            Text(
                text = stringResource(R.string.quarolia_recorder_hint),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp)
                    .height(56.dp),
                color = AppColors.SecondaryText,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1,
            )
        }
    }
    // Declared after the column, so it is drawn above it at the top-start corner of the enclosing
    // box, with 12 dp of padding around it.
    AppIcon(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(12.dp),
        backgroundColor = AppColors.ControlBackground,
        painter = painterResource(R.drawable.ic_back_button),
        onClick = onBackClick,
    )
}
