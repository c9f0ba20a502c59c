package animated

import java.io.File
import revive.app.feature.preview.presentation.model.ProcessingResult

/** A photo animated by a motion: the clip in [file], made from [processingResult] with [count] faces used. */
data class AnimatedContent(
    val file: File,
    val processingResult: ProcessingResult,
    val count: Int,
    val isMuted: Boolean,
) {
    /** The share sheet's names: the photo's processing result, and the sound button's state. */
    val processedContent: ProcessingResult get() = processingResult
    val isSelected: Boolean get() = isMuted
}
