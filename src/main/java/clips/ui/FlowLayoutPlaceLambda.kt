package clips.ui

import j2.p0_2

class FlowLayoutPlaceLambda(
    val columns: Int,
    val topPadding: Int,
    val placeables: List<p0_2>,
    val offsets: IntArray
) : (p0_2.a_2) -> Unit {
    override fun invoke(layout: p0_2.a_2) {
        // Each column tracks its own next y from topPadding. offsets must hold at least columns
        // entries.
        val columnYOffsets = IntArray(columns) { topPadding }

        placeables.forEachIndexed { index, placeable ->
            val colIndex = index % columns
            p0_2.a_2.c(placeable, offsets[colIndex], columnYOffsets[colIndex], 0f)
            columnYOffsets[colIndex] += placeable.d_4
        }
    }
}
