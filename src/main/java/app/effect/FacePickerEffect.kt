package app.effect

import mvi.UiState
import revive.app.feature.preview.presentation.model.ProcessingResult

sealed interface FacePickerEffect : UiState {
    object HideFacePicker : FacePickerEffect
    /**
     * Each flag is set on its own; the type allows any combination of them.
     */
    data class DisplayFacePicker(
        val processingResult: ProcessingResult,
        val hasMultipleActors: Boolean,
        val isOverlapping: Boolean,
        val isQuarolia: Boolean
    ) : FacePickerEffect
}
