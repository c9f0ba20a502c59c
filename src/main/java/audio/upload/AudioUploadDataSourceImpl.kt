/*
 * Uploads a local audio file referenced by a Uri and returns its audio info. The network is
 * checked first, the Uri is resolved to a local file, and a missing file fails with a
 * GeneralError. Otherwise the file is uploaded with local origin, and the upload response is
 * passed to fetchInfo.
 */
package audio.upload

import android.net.Uri
import files.toLocalFile
import media.MediaSource
import network.NetworkChecker
import remote.AudioRemoteSourceImpl
import revive.app.feature.core.data.model.error.ReviveError
import text.UiText
import upload.UploadMediaDataSource
import video.reface.app.data.media.model.audio.AudioInfo

/**
 * Implementation of the [AudioUploadDataSource] interface.
 */
class AudioUploadDataSourceImpl(
    private val remoteSource: AudioRemoteSourceImpl,
    private val uploadMediaDataSource: UploadMediaDataSource,
    private val networkChecker: NetworkChecker
) : AudioUploadDataSource {

    override suspend fun upload(uri: Uri): AudioInfo {
        networkChecker.check()
        val file = uri.toLocalFile()
        if (!file.exists()) {
            throw ReviveError.GeneralError(UiText.DynamicString("File removed or not available for read"))
        }

        // Extension and MIME type are fixed to WAV whatever the Uri points to.
        val responseFile = uploadMediaDataSource.uploadFile(
            ext = "wav",
            type = "audio/wav",
            file = file,
            mediaSource = MediaSource.Origin.Local
        )

        return remoteSource.fetchInfo(responseFile)
    }
}
