/*
 * Places flowLayout's measured children: each goes to its column's x offset and to that column's
 * running y, which starts at topPadding, in the same index % columns order used while measuring.
 */
package clips.ui

import androidx.compose.ui.layout.Placeable

class FlowLayoutPlaceLambda(
    val columns: Int,
    val topPadding: Int,
    val placeables: List<Placeable>,
    val offsets: IntArray
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        val columnYOffsets = IntArray(columns) { topPadding }

        placeables.forEachIndexed { index, placeable ->
            val colIndex = index % columns
            with(layout) { placeable.place(offsets[colIndex], columnYOffsets[colIndex], 0f) }
            columnYOffsets[colIndex] += placeable.height
        }
    }
}
