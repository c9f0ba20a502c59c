/*
 * Fills a triangle in AccentColor across the full top edge, its apex at the bottom centre.
 */
package app.recorder

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AccentColor

val WavePathDrawer: DrawScope.() -> Unit = {
    val path = Path()
    path.lineTo(size.width, 0f)
    path.lineTo(size.width / 2, size.height)
    path.lineTo(0f, 0f)
    path.close()
    drawPath(
        path = path,
        color = AccentColor
    )
}
