package app.overlay

import androidx.compose.ui.layout.LayoutCoordinates
import text.UiText

/**
 * Either a highlighted element with its tooltip texts, or no highlight.
 */
sealed interface TourHighlight {
    /**
     * As a data class, two highlights are equal when their coordinates and both texts match.
     */
    data class Highlight(
        val coordinatesForHighlight: LayoutCoordinates,
        val tooltipTitle: UiText,
        val tooltipMessage: UiText,
    ) : TourHighlight

    object NoHighlight : TourHighlight
}
