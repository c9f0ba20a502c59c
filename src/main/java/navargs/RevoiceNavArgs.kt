package navargs

import revive.app.feature.preview.presentation.model.ProcessingResult

/** The voice-over screen's argument: the uploaded photo the voice is lip-synced onto. */
data class RevoiceNavArgs(val processingResult: ProcessingResult)
