/*
 * Flushes and closes the output stream first, because rawToFile sizes the WAV header from the
 * file's length on disk.
 */
package app.recorder

import java.io.File
import java.io.IOException

fun AudioRecorder.completeRecording() {
    outputStream?.flush()
    outputStream?.close()
    val rawFile = File(filePath)
    try {
        rawToFile(rawFile, sampleRate)
    } catch (e: IOException) {
        throw IOException("Unable to convert file")
    }
}
