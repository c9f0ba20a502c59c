/*
 * Provides a Compose Shape whose outline is the full layout size minus exceptRect, made by
 * subtracting one rectangular path from another. Both rectangles are read in the same local space,
 * with the full area starting at Offset.Zero. So exceptRect must be given in the owning layout's
 * coordinates.
 */
package app.overlay

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

// Covers the whole size except for the given rectangle, which is cut out.
internal class ExceptShape(val exceptRect: Rect) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        return Outline.Generic(Path.combine(
            operation = PathOperation.Difference,
            path1 = Path().apply { addRect(rect = Rect(offset = Offset.Zero, size = size)) },
            path2 = Path().apply { addRect(rect = exceptRect) }
        ))
    }
}
