/*
 * Sealed set of processing actions (dismiss, continue with a result, or click a face), so an
 * exhaustive `when` over them must handle all three.
 */
package app.processing

import revive.app.feature.animate.presentation.model.PersonUiModel
import revive.app.feature.preview.presentation.model.ProcessingResult

internal sealed interface ProcessingAction {

    object Dismiss : ProcessingAction
    data class ContinueClick(val processingResult: ProcessingResult) : ProcessingAction
    data class FaceClick(val person: PersonUiModel) : ProcessingAction
}
