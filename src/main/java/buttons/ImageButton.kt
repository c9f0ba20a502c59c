/*
 * Wraps Material's IconButton so callers choose the icon's drawn size and tint.
 */
package buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

/** An icon button: [painter] tinted [tint], drawn [size] large. */
@Composable
fun ImageButton(
    modifier: Modifier,
    tint: Color,
    painter: Painter,
    size: Dp,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick, modifier = modifier) {
        // size applies to the icon only, and the null contentDescription makes the icon decorative
        // to accessibility services.
        Icon(painter, contentDescription = null, modifier = Modifier.size(size), tint = tint)
    }
}
