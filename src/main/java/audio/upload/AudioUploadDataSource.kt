package audio.upload

import android.net.Uri
import video.reface.app.data.media.model.audio.AudioInfo

interface AudioUploadDataSource {
    /** Uploads the local audio file at [uri]. */
    suspend fun upload(uri: Uri): AudioInfo
}
