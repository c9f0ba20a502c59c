package animated

import java.io.File
import revive.app.feature.preview.presentation.model.ProcessingResult

/** A photo animated by a motion: the clip in [file], made from [processingResult] with [count] faces used. */
data class AnimatedContent(
    val file: File,
    val processingResult: ProcessingResult,
    val count: Int,
    val isMuted: Boolean,
)
