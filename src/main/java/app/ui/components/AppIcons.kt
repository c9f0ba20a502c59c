package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** A round 40dp icon button: [painter] tinted with [tint] on a [backgroundColor] circle. */
@Composable
fun AppIcon(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    painter: Painter,
    tint: Color = AppColors.White,
    contentDescription: String? = null,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(40.dp).background(backgroundColor, CircleShape),
    ) {
        Icon(painter, contentDescription, tint = tint)
    }
}

/** A round icon button on the card colour; without a [painter] it shows the back arrow. */
@Composable
fun AppIconButton(
    modifier: Modifier = Modifier,
    painter: Painter = rememberVectorPainter(Icons.Filled.ArrowBack),
    onClick: () -> Unit,
) = AppIcon(modifier, AppColors.Card, painter, onClick = onClick)

/** The play/pause button of a video: pause while [isVideoSelect] (playing), play otherwise. */
@Composable
fun AppIconButton(
    modifier: Modifier = Modifier,
    isVideoSelect: Boolean,
    onClick: () -> Unit,
) = AppIconButton(
    modifier,
    rememberVectorPainter(if (isVideoSelect) Icons.Filled.Pause else Icons.Filled.PlayArrow),
    onClick,
)
