package buttons

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import components.ClickableIcon

/** An icon button tinted [color], with 12 dp of space around it. */
@Composable
fun IconActionButton(color: Color, painter: Painter, onClick: () -> Unit, modifier: Modifier = Modifier) =
    ClickableIcon(painter, color, onClick, modifier.padding(12.dp))
