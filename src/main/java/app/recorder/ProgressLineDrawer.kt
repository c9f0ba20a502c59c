/*
 * Builds a draw lambda that paints a horizontal bar strokeWidth thick, centred vertically within
 * height, in the colour read from colorState at each draw.
 */
package app.recorder

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

fun ProgressLineDrawer(
    height: Float,
    strokeWidth: Float,
    colorState: State<Color>
): DrawScope.() -> Unit {
    return {
        // For height 20 and strokeWidth 4 the top is 8, leaving 8 below the bar.
        val yOffset = (height - strokeWidth) / 2

        drawRect(
            color = colorState.value,
            topLeft = Offset(0f, yOffset),
            size = Size(Float.MAX_VALUE, strokeWidth),
        )
    }
}
