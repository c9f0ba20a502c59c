/*
 * Derives the toolbar's current height from a checked height range and the scrolled distance, and
 * scales that height into a fraction of the range.
 */
package us

import b1.j5_2

import nj.f_2

abstract class AbstractToolbarState(heightRange: f_2) : ToolbarState {
    private val minHeight: Int
    private val maxHeight: Int
    private val heightDelta: Int

    init {
        require(heightRange.c >= 0 && heightRange.d >= heightRange.c) {
            "The lowest height value must be >= 0 and the highest height value must be >= the lowest value."
        }

        minHeight = heightRange.c
        maxHeight = heightRange.d
        heightDelta = maxHeight - minHeight
    }

    /**
     * The getter casts itself to ScrollToolbarState, so any subclass that is not one throws
     * ClassCastException here.
     */
    final override val height: Float
        get() = j5_2.F(
            maxHeight - (this as ScrollToolbarState).scrolledDistance(),
            minHeight.toFloat(),
            maxHeight.toFloat()
        )

    final override var consumed: Float = +0f

    @JvmField
    var expanded: Boolean = true

    /**
     * Example: range 56..200 and height 128 give 1 - 72/144 = 0.5, and full height gives 1.
     */
    final override val collapsedFraction: Float
        get() = 1 - (maxHeight - height) / heightDelta

    final override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }
}
