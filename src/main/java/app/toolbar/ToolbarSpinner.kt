/*
 * Draws a white arc that spins without stopping and pulses in size, with the caller's content
 * centred inside it. One infinite transition drives two animations: a scale that eases from 1 to
 * minScale and back, and a rotation that runs from 0 to 360 degrees. The rotation is applied to
 * the whole Box, so the content turns with the arc, while the scale only affects the Canvas.
 */
package app.toolbar

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

@Composable
fun RotatingSpinner(
    modifier: Modifier = Modifier,
    minScale: Float = 1.2f,
    content: @Composable () -> Unit
) {
    val transition = rememberInfiniteTransition()
    // In Reverse mode the value goes 1 to minScale in 1000 ms and then back, so one full pulse
    // lasts 2000 ms. With the default 1.2 the arc is drawn at 48 dp at its peak, while its layout
    // size stays 40 dp.
    val scale by transition.animateFloat(
        initialValue = 1f,
        targetValue = minScale,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = FastOutSlowInEasing
            ),
            repeatMode = RepeatMode.Reverse
        )
    )

    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // No keyframes are listed, so the angle simply runs from 0 to 360 over 1000 ms.
                // Restart then jumps back to 0, which shows no visible jump because 0 and 360
                // degrees are the same angle.
                durationMillis = 1000
            },
            repeatMode = RepeatMode.Restart
        )
    )

    Box(
        modifier = modifier.rotate(rotation),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier
                .size(40.dp)
                .scale(scale)
        ) {
            // Starting at 0 degrees (the right side) and sweeping 270 degrees clockwise leaves a
            // quarter gap, which makes the spin visible. The stroke width is converted to pixels
            // inside the draw scope.
            drawArc(
                color = Color.White,
                startAngle = 0f,
                sweepAngle = 270f,
                useCenter = false,
                style = Stroke(width = 4.dp.toPx())
            )
        }
        // Composed after the Canvas so it sits on top, and it rotates along with the arc.
        content()
    }
}
