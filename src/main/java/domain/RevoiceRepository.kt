package domain

import results.VoiceoverResult
import revive.app.feature.preview.presentation.model.ProcessingResult

/** The voice-over's backend work for one photo. */
interface RevoiceRepository {
    /** Readies the photo for a lip-sync while the user records. */
    suspend fun prepare(processingResult: ProcessingResult)

    /** Lip-syncs the WAV recording at [filePath] onto the photo; throws when it fails. */
    suspend fun lipsync(filePath: String, processingResult: ProcessingResult): VoiceoverResult

    suspend fun setFavorite(processingResult: ProcessingResult, isFavorite: Boolean)
}
