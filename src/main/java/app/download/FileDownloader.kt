/*
 * Downloads a URL into a given file by copying the HTTP input stream into a FileOutputStream,
 * retrying failed attempts with growing delays. Both streams are closed after each attempt, and
 * the file is returned when a copy completes.
 */
package app.download

import http.CoroutinesHttp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.delay
import streams.StreamUtils

class FileDownloader(val remoteSource: CoroutinesHttp) : FileDownloadSource {

    override suspend fun download(file: File, url: String): File {
        return retryWithBackoff(maxRetries = 5) {
            // Each attempt opens the file anew, so the FileOutputStream truncates what a failed
            // attempt wrote.
            val outputStream = FileOutputStream(file)
            val inputStream = try {
                remoteSource.getInputStream(url, null)
            } catch (e: Throwable) {
                // If the input stream cannot be opened, the output stream is closed before the
                // error goes to the retry loop.
                StreamUtils.close(outputStream)
                throw e
            }
            try {
                inputStream.copyTo(outputStream)
                file // Return the file on success
            } finally {
                StreamUtils.close(inputStream)
                StreamUtils.close(outputStream)
            }
        }
    }

    suspend fun retryWithBackoff(
        maxRetries: Int,
        initialDelay: Long = 100L,
        maxDelay: Long = 10000L,
        factor: Double = 1.5,
        block: suspend () -> File,
    ): File {
        var currentDelay = initialDelay
        // With maxRetries = 5 there are four caught attempts with waits of 100, 150, 225 and 337
        // ms, then a fifth attempt. A maxRetries of 0 or less gives a single attempt.
        repeat(maxRetries - 1) {
            try {
                // Only an IOException is retried; any other exception leaves the loop at once.
                return block() // Attempt the download
            } catch (e: IOException) {
                // Retried after the delay below
            }
            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return block() // Last attempt, let the exception propagate
    }

}
