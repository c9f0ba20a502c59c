package results

import java.io.File
import revive.app.feature.animate.presentation.model.PersonUiModel
import revive.app.feature.preview.presentation.model.ProcessingResult

/** A lip-synced video: [file] made from the photo [processedContent]. */
data class VoiceoverResult(
    val contentId: String,
    val file: File,
    val processedContent: ProcessingResult,
    val isFavorite: Boolean = false,
    val isMuted: Boolean = false,
    val showEditorPanel: Boolean = true,
) {
    /** The faces the voice was given to. */
    val info: Info get() = Info(processedContent.imageFaces)

    data class Info(val items: List<PersonUiModel>)
}
