package cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** A card of [shape] and [color] that takes the column's space left over; [content] draws inside it. */
@Composable
fun ColumnScope.ContentCard(modifier: Modifier, shape: Shape, color: Color, content: @Composable () -> Unit) {
    Box(modifier.weight(1f).clip(shape).background(color)) {
        content()
    }
}
