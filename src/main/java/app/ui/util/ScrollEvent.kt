/*
 * Describes a page change as a direction plus the page indices it moved from and to.
 */
package app.ui.util

sealed interface ScrollEvent {
    val from: Int

    val to: Int

    data class Forward(
        override val from: Int,
        override val to: Int,
    ) : ScrollEvent

    data class Backward(
        override val from: Int,
        override val to: Int,
    ) : ScrollEvent
}
