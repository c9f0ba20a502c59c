/*
 * Builds a draw lambda that paints an AccentColor rounded bar that grows with progress, centred
 * horizontally and rising from the bottom, reading progress and corner percent at each draw.
 */
package app.recorder

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AccentColor
import kotlin.math.abs
import kotlin.math.max

fun WaveProgressDrawer(
    progress: State<Float>,
    cornerPercent: State<Int>,
    minCornerRadius: Float,
    maxBottomOffset: Float
): DrawScope.() -> Unit {
    return {
        // The scale is the longer side: for 10 by 40 and progress 0.5 the target is 20, clamped
        // per axis to 10 wide and 20 tall.
        val h = size.run { max(abs(width), abs(height)) }
        val calculatedSize =
            Size(
                width = if ((h * progress.value) > size.width) size.width else (h * progress.value),
                height = if ((h * progress.value) > size.height) size.height else (h * progress.value)
            )
        // The radius is cornerPercent of the unclamped scale, never below minCornerRadius.
        val cornerRadius =
            if (cornerPercent.value / 100f * (h * progress.value) < minCornerRadius) minCornerRadius
            else (cornerPercent.value / 100f * (h * progress.value)).toFloat()
        // The lift is maxBottomOffset times the missing height fraction: at 20 of 40 it is half,
        // and at full height it is zero.
        val maxOffsetBottom = maxBottomOffset * (1 - (calculatedSize.height / size.height))

        drawRoundRect(
            color = AccentColor,
            topLeft = Offset(
                x = (size.width / 2) - (calculatedSize.width / 2),
                y = size.height - calculatedSize.height - maxOffsetBottom
            ),
            size = calculatedSize,
            cornerRadius = CornerRadius(
                x = cornerRadius,
                y = cornerRadius
            )
        )
    }
}
