/*
 * Registers items.size entries on the given t0.n0_2 through r0_2.g, using CollageGridSpan and a
 * CollageGridItemBlock built from the same items, offset, callback and columns.
 */
package carousel.content

import androidx.fragment.app.r0_2

class CollageGridBlock(
    val items: List<CollageSection>,
    val collageOffset: Float,
    val onItemClicked: (CollageSection) -> Unit,
    val columns: Int
) : (t0.n0_2) -> Unit {

    override fun invoke(lazyList: t0.n0_2) {
        r0_2.g(
            lazyList,
            items.size,
            CollageGridSpan,
            androidx.appcompat.widget.p_2.r(
                1656669191,
                CollageGridItemBlock(items, collageOffset, onItemClicked, columns),
                true
            )
        )
    }
}
