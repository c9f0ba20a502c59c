/*
 * Draws the capture screen as overlays chosen by a CaptureState, with the actions passed in as
 * callbacks and no state held here. CameraScreen stacks three layers in a Box: a full-screen photo
 * preview (only in Captured), a close button at the top left, and a bottom column. That column
 * shows a hint, then shutter and switch controls when Idle, retake and confirm buttons when
 * Captured, or a spinner when Closed. The other composables are the pieces CameraScreen puts
 * together. ActionButton is the shared styled button used by ConfirmButtons.
 */
package app.camera.capture

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.io.File
import theme.green300
import theme.hintBackground
import theme.red300
import app.toolbar.CloseButton
import revive.app.R

@Composable
fun CameraScreen(
    state: CaptureState,
    onCloseClick: () -> Unit,
    onCaptureClick: () -> Unit,
    onSwitchCameraClick: () -> Unit,
    onRetakeClick: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    // statusBarsPadding comes before fillMaxSize, so the whole overlay, photo preview included,
    // starts below the status bar.
    Box(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize(),
    ) {
        // Only Captured draws a preview. In the other states the Box has no background of its own,
        // so whatever is drawn beneath it stays visible.
        when (state) {
            is CaptureState.Captured -> {
                PhotoPreview(state.imageFile)
            }
            else -> {}
        }

        CloseButton(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(16.dp),
            onClick = onCloseClick,
        )

        // The background comes before navigationBarsPadding, so the gradient reaches under the
        // navigation bar while the content stays above it. The gradient fades from transparent to
        // black so the white hint and buttons stay readable over the photo.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black,
                        ),
                    ),
                )
                .navigationBarsPadding()
                .padding(bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HintText(
                content = when (state) {
                    is CaptureState.Captured -> stringResource(id = R.string.capture_description_confirm)
                    // Idle and Closed share the capture prompt. Because this when has no else
                    // branch, a new CaptureState case will not compile until it is given a hint
                    // here.
                    CaptureState.Idle, CaptureState.Closed -> stringResource(id = R.string.capture_description_capture)
                },
            )

            Spacer(modifier = Modifier.height(24.dp))

            when (state) {
                CaptureState.Idle -> {
                    CaptureControls(
                        onCaptureClick = onCaptureClick,
                        onSwitchCameraClick = onSwitchCameraClick,
                    )
                }

                is CaptureState.Captured -> {
                    ConfirmButtons(
                        onConfirmClick = onConfirmClick,
                        onRetakeClick = onRetakeClick,
                    )
                }

                // While closing, a spinner takes the place of the buttons, so no further capture
                // or confirm clicks can be made.
                CaptureState.Closed -> {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun ConfirmButtons(
    onConfirmClick: () -> Unit,
    onRetakeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Retake is placed on the left in red and confirm on the right in green, with 16dp between
    // them.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ActionButton(
            title = stringResource(R.string.retake_photo),
            iconResId = R.drawable.ic_arrow_back,
            containerColor = red300,
            contentDescription = "Retake photo button",
            onClick = onRetakeClick,
        )

        Spacer(modifier = Modifier.width(16.dp))

        ActionButton(
            title = stringResource(R.string.confirm),
            iconResId = R.drawable.ic_tick,
            containerColor = green300,
            contentDescription = "Accept current photo button",
            onClick = onConfirmClick,
        )
    }
}

@Composable
fun HintText(
    content: String,
) {
    // The background is applied before padding, so the 16dp padding falls inside the rounded box.
    // The fixed 248dp width wraps longer hints onto more lines.
    Text(
        modifier = Modifier
            .width(248.dp)
            .background(hintBackground, RoundedCornerShape(16.dp))
            .padding(16.dp),
        text = content,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1,
        fontWeight = FontWeight.Bold,
        color = Color.White,
    )
}

@Composable
fun PhotoPreview(file: File) {
    // Coil loads the file off the main thread. Crop fills the screen and keeps the aspect ratio,
    // trimming whatever overflows.
    AsyncImage(
        modifier = Modifier
            .fillMaxSize(),
        model = file,
        contentScale = ContentScale.Crop,
        contentDescription = "Photo preview image"
    )
}

@Composable
fun CaptureControls(
    onCaptureClick: () -> Unit,
    onSwitchCameraClick: () -> Unit,
) {
    // Both buttons are centred in the same full-width Box and overlap, rather than being laid out
    // in a row.
    Box(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        IconOnlyButton(onCaptureClick)

        ConfirmButton(
            onClick = onSwitchCameraClick,
        )

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
    }
}

@Composable
fun BoxScope.ConfirmButton(onClick: () -> Unit) {
    // This button triggers onClick with a rotate-camera icon. The 164dp start padding is part of
    // the centred width, so the icon sits 82dp right of centre (half of 164), beside the centred
    // shutter, whatever the icon's own size.
    IconButton(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(start = 164.dp),
        onClick = onClick,
    ) {
        CameraIcons.RotateCameraIcon()
    }
}

@Composable
fun BoxScope.IconOnlyButton(onClick: () -> Unit) {
    // The 70dp shutter button is centred in the Box, so it lines up with the hint text above it.
    IconButton(
        modifier = Modifier
            .size(70.dp)
            .align(Alignment.Center),
        onClick = onClick,
        content = {
            CameraIcons.TakePhotoIcon()
        },
    )
}

@Composable
fun ActionButton(
    title: String,
    @DrawableRes
    iconResId: Int,
    containerColor: Color,
    contentDescription: String,
    onClick: () -> Unit,
) {
    // The fixed 132 by 56dp size keeps both action buttons the same width whatever their labels.
    // Content is laid out in a row as icon, 12dp gap, then title. The white content colour tints
    // both the icon and the text.
    TextButton(
        modifier = Modifier
            .size(132.dp, 56.dp),
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = containerColor,
            contentColor = Color.White,
        ),
        onClick = onClick,
        content = {
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = contentDescription,
            )

            Spacer(
                modifier = Modifier
                    .width(12.dp)
            )

            Text(
                text = title,
                style = MaterialTheme.typography.body1,
            )
        },
    )
}
