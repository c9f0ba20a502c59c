/*
 * Draws a dashed rounded rectangle behind the content. Every Dp value is converted to pixels at
 * draw time, so the border follows the current density.
 */
package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/** A rounded border drawn in dashes of [dashLength] with [gapLength] between them. */
fun Modifier.dashedBorder(color: Color, strokeWidth: Dp, cornerRadius: Dp, dashLength: Dp, gapLength: Dp): Modifier =
    drawBehind {
        // The stroke is centred on the bounds' edge, so half of strokeWidth falls outside the
        // layout. Dash 4dp with gap 2dp repeats every 6dp.
        drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(cornerRadius.toPx()),
            style = Stroke(strokeWidth.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), gapLength.toPx()))),
        )
    }
