/*
 * A Material icon that is tappable by itself, with no button container around it.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/** An icon that is its own button. */
@Composable
fun ClickableIcon(
    painter: Painter,
    tint: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clip is applied before clickable, so the press ripple stays inside a circle. With a null
    // content description, accessibility services get no label from the icon.
    Icon(
        painter = painter,
        contentDescription = null,
        tint = tint,
        modifier = modifier.clip(CircleShape).clickable(onClick = onClick),
    )
}
