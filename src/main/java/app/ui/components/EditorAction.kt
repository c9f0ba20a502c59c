package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/** What the editor panel asks for. */
sealed interface EditorAction {
    /** The panel's main item: the lyrics editor. */
    object Primary : EditorAction
}

/** An icon button on a round [backgroundColor] background. */
@Composable
fun ColoredIconButton(modifier: Modifier, backgroundColor: Color, painter: Painter, tint: Color, onClick: () -> Unit) {
    Box(modifier.clip(CircleShape).background(backgroundColor)) {
        IconButton(onClick = onClick) {
            Icon(painter = painter, contentDescription = null, tint = tint)
        }
    }
}
