/*
 * Face picker state, either hidden or shown with a processing result and flags. The secondary
 * constructor computes isOverlapping by giving a new ArrayList copy of the result's faces to the
 * overlap detector, and it always sets isQuarolia to false.
 */
package app.effect

import mvi.UiState
import revive.app.feature.animate.presentation.model.PersonUiModel
import revive.app.feature.preview.presentation.model.ProcessingResult

sealed interface FacePickerEffect : UiState {
    object HideFacePicker : FacePickerEffect
    /**
     * Only the primary constructor lets a caller set isOverlapping and isQuarolia directly.
     */
    data class DisplayFacePicker(
        val processingResult: ProcessingResult,
        val hasMultipleActors: Boolean,
        val isOverlapping: Boolean,
        val isQuarolia: Boolean
    ) : FacePickerEffect {
        /** The picker as the view model opens it: overlapping faces are found from their boxes. */
        constructor(processingResult: ProcessingResult, hasMultipleActors: Boolean) : this(
            processingResult,
            hasMultipleActors,
            PersonUiModel.OverlapDetector.hasOverlap(ArrayList(processingResult.imageFaces)),
            false,
        )
    }
}
