/*
 * Bundles scroll measurements: distance, offsets, progress and current position.
 */
package app.home.motion

data class ScrollTogetherData(
    val distance: Float,
    val currentCenteredItemOffset: Float,
    val progress: Float,
    val currentPosition: Int,
    val currentItemOffset: Float,
)
