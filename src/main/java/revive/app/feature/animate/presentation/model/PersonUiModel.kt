/*
 * Holds one detected person: its order, its relative and absolute boxes, and lock and tooltip
 * flags. The edge padding comes from the relative box. OverlapDetector tests whether any two
 * absolute boxes intersect.
 */
package revive.app.feature.animate.presentation.model

import android.graphics.Rect
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

@Parcelize
data class PersonUiModel(
    val id: String,
    val actorOrder: ActorOrder,
    val relativeBBox: BoundingBox<Float>,
    val absoluteBBox: BoundingBox<Int>,
    val isLocked: Boolean,
    val showTooltip: Boolean,
) : Parcelable {
    // Adds a margin on every side where the box touches the image edge
    fun getEdgeMargins(): PaddingValues {
        // Exact float checks against 0 and 1. For example, a box from (0, 0.3) to (0.5, 1) gets 8
        // dp left and bottom and 0 top and right, while 0.0001 counts as not touching.
        val left = if (relativeBBox.topLeft.x == 0f) EDGE_MARGIN else 0f
        val top = if (relativeBBox.topLeft.y == 0f) EDGE_MARGIN else 0f
        val right = if (relativeBBox.bottomRight.x == 1f) EDGE_MARGIN else 0f
        val bottom = if (relativeBBox.bottomRight.y == 1f) EDGE_MARGIN else 0f
        return PaddingValues(left.dp, top.dp, right.dp, bottom.dp)
    }

    private companion object {
        const val EDGE_MARGIN = 8f
    }

    object OverlapDetector {
        /**
         * Returns true at the first intersecting pair; empty and single-item lists return false.
         */
        fun hasOverlap(uiModels: ArrayList<PersonUiModel>): Boolean {
            if (uiModels.size <= 1) return false
            uiModels.forEachIndexed { idx1, model1 ->
                val rect1 = model1.absoluteBBox.toRect()

                // Each pair is checked once
                for (idx2 in idx1 + 1 until uiModels.size) {
                    if (idx1 == idx2) continue
                    val rect2 = uiModels[idx2].absoluteBBox.toRect()

                    // Rect.intersect shrinks rect1 only when it returns true, and the method
                    // returns at once then. Boxes that only share an edge, like (0,0,10,10) and
                    // (10,0,20,10), do not count.
                    if (rect1.intersect(rect2)) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Maps topLeft to left/top and bottomRight to right/bottom of an android Rect.
         */
        fun BoundingBox<Int>.toRect(): Rect {
            return Rect(
                topLeft.x,
                topLeft.y,
                bottomRight.x,
                bottomRight.y
            )
        }
    }
}

/** The face picker's name for [PersonUiModel.getEdgeMargins]. */
val PersonUiModel.edgeMargins: PaddingValues get() = getEdgeMargins()
