/*
 * Runs lip-sync on the io dispatcher. The recording is uploaded for a url, which is sent with the
 * photo's task id to the Quarolia API. The returned id is then downloaded into an mp4 under the
 * sharedata folder. Favourite flags live in a private SharedPreferences file, which lipsync reads
 * and setFavorite writes.
 */
package app.quarolia.data

import android.content.Context
import android.net.Uri
import app.download.FileDownloadSource
import audio.upload.AudioUploadDataSource
import java.io.File
import concurrency.AppDispatchers
import app.quarolia.remote.QuaroliaApi
import app.quarolia.model.Quarolia
import app.quarolia.domain.QuaroliaRepository
import domain.RevoiceRepository
import results.VoiceoverResult
import revive.app.feature.preview.presentation.model.ProcessingResult
import kotlinx.coroutines.withContext

class QuaroliaRepositoryImpl(
  private val context: Context,
  private val uploadDataSource: AudioUploadDataSource,
  private val quaroliaApi: QuaroliaApi,
  private val downloadDataSource: FileDownloadSource,
  private val dispatchers: AppDispatchers,
) : QuaroliaRepository, RevoiceRepository {

  override suspend fun quarolia(request: Quarolia.Request): Result<Quarolia.Result> =
    withContext(dispatchers.io) {
      // Any exception from upload, folder creation or download becomes a failed Result; lipsync
      // rethrows it through getOrThrow.
      runCatching {
        // Whatever the API returns is handed to the downloader as the source of the file below.
        val idForUri = quaroliaApi.upload(request.url, request.headers, request.isFile)


        val dir = context.filesDir
        val subDirectory = File(dir, "sharedata")
        // mkdir creates only the last level, which is enough because filesDir already exists.
        if (!subDirectory.exists()) {
          subDirectory.mkdir()
        }
        // The file is named by the current milliseconds, so a call at 1234 ms writes
        // sharedata/1234.mp4.
        val file = File(subDirectory, "${System.currentTimeMillis()}" + ".mp4")
        val fileDownloadResult = downloadDataSource.download(file, idForUri)

        Quarolia.Result(
          uri = fileDownloadResult
        )
      }
    }


  override suspend fun uploadAudio(uri: Uri): Result<String> = withContext(dispatchers.io) {
    runCatching {
      uploadDataSource.upload(uri = uri).url
    }
  }

  /** Makes the folder the lip-synced videos are downloaded to, while the user records. */
  override suspend fun prepare(processingResult: ProcessingResult) {
    withContext(dispatchers.io) { File(context.filesDir, "sharedata").mkdirs() }
  }

  /**
   * Uploads the recording, then lip-syncs it onto the photo the backend already holds under the
   * processing's task id. A failed step throws.
   */
  override suspend fun lipsync(filePath: String, processingResult: ProcessingResult): VoiceoverResult {
    val voiceUrl = uploadAudio(Uri.fromFile(File(filePath))).getOrThrow()
    // The task id goes in as the url with isFile false, and the voice url travels as a header.
    val request = Quarolia.Request(processingResult.taskId, mapOf(Quarolia.VOICE_HEADER to voiceUrl), false)
    val result = quarolia(request).getOrThrow()
    return VoiceoverResult(
      contentId = processingResult.taskId,
      file = result.uri,
      processedContent = processingResult,
      isFavorite = favorites().getBoolean(processingResult.taskId, false),
    )
  }

  /**
   * apply writes to disk in the background, but lipsync reads the new value from the same
   * preferences at once.
   */
  override suspend fun setFavorite(processingResult: ProcessingResult, isFavorite: Boolean) {
    favorites().edit().putBoolean(processingResult.taskId, isFavorite).apply()
  }

  // The favourite voice-overs, keyed by the photo's task id.
  private fun favorites() = context.getSharedPreferences("quarolia_favorites", Context.MODE_PRIVATE)
}
