/*
 * Hands itself, with its Rect, to a layout child as parent data and discards any earlier parent
 * data.
 */
package app.preview.ui

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

class ModifierDelegate(
    val delegate: Rect,
) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@ModifierDelegate
}
