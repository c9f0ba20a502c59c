/*
 * Draws a 72dp-tall, full-width header row with 16dp side padding. It has a centred white bold
 * title, an optional navigation button pinned to the start edge and a close button pinned to the
 * end edge. Both buttons are the same AppIconButton component imported under two names, and both
 * click callbacks default to doing nothing.
 */
package feature.home.collection

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AppIconButton as ActionIconButton
import app.ui.components.AppIconButton as NavigationButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun Title(
    title: String,
    enabled: Boolean,
    onButtonClick: () -> Unit = {},
    onIconClick: () -> Unit = {}
) {
    // Box alignment places each child independently, so the title stays centred whether or not the
    // start button is shown.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .padding(horizontal = 16.dp)
    ) {
        // When enabled is false the start button is not composed at all, so onButtonClick cannot
        // fire; the close button at the end is always present.
        if (enabled) {
            NavigationButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = onButtonClick
            )
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        ActionIconButton(
            modifier = Modifier.align(Alignment.CenterEnd),
            painter = rememberVectorPainter(Icons.Filled.Close),
            onClick = onIconClick
        )
    }
}
