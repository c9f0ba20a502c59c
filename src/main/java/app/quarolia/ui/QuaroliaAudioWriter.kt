/*
 * Writes each successful batch of 16-bit audio samples to the view model's audio recorder output
 * stream as two bytes per sample, and logs a failed result instead of writing anything.
 */
package app.quarolia.ui

import java.io.IOException
import logging.AppLog
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel

class QuaroliaAudioWriter(
    private val viewModel: QuaroliaViewModel,
) {
    fun write(result: Result<ShortArray>) {
        result.exceptionOrNull()?.let { e -> AppLog.d(e, "audio recorder error") }
        result.getOrNull()?.let { shorts ->
            viewModel.audioRecorder.apply {
                try {
                    // each sample is written low byte first, then high byte
                    shorts.indices.forEach { i ->
                        outputStream!!.writeByte((shorts[i].toInt() and 0x00FF))
                        // The mask and shift take the high byte, so sample -2 is written as 0xFE
                        // then 0xFF. An IOException stops the loop partway, leaving earlier
                        // samples written, and is forwarded to the recorder's errors flow.
                        outputStream!!.writeByte(((shorts[i].toInt() and 0xFF00) shr 8))
                    }
                } catch (e: IOException) {
                    errors.tryEmit(Result.failure(e))
                }
            }
        }
    }
}
