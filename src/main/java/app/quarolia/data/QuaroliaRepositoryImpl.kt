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
import kotlinx.coroutines.withContext

internal class QuaroliaRepositoryImpl(
  private val context: Context,
  private val uploadDataSource: AudioUploadDataSource,
  private val quaroliaApi: QuaroliaApi,
  private val downloadDataSource: FileDownloadSource,
  private val dispatchers: AppDispatchers,
) : QuaroliaRepository {

  override suspend fun quarolia(request: Quarolia.Request): Result<Quarolia.Result> =
    withContext(dispatchers.io) {
      // Errors from upload, directory setup or download become a failed Result instead of being
      // thrown.
      runCatching {
        val idForUri = quaroliaApi.upload(request.url, request.headers, request.isFile)


        val dir = context.filesDir
        // Output goes to a sharedata folder in app-private storage, created if absent.
        val subDirectory = File(dir, "sharedata")
        if (!subDirectory.exists()) {
          subDirectory.mkdir()
        }
        // Named by the current milliseconds, e.g. 1700000000000.mp4.
        val file = File(subDirectory, "${System.currentTimeMillis()}" + ".mp4")
        val fileDownloadResult = downloadDataSource.download(file, idForUri)

        Quarolia.Result(
          uri = fileDownloadResult
        )
      }
    }


  /**
   * Uploads on the IO dispatcher and returns only the resulting URL.
   */
  override suspend fun uploadAudio(uri: Uri): Result<String> = withContext(dispatchers.io) {
    runCatching {
      uploadDataSource.upload(uri = uri).url
    }
  }
}
