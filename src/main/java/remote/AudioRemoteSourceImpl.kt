package remote

import upload.UploadedMedia
import video.reface.app.data.media.model.audio.AudioInfo

/** The backend's view of an uploaded audio file. */
class AudioRemoteSourceImpl {
    fun fetchInfo(uploaded: UploadedMedia): AudioInfo = AudioInfo(id = uploaded.id, url = uploaded.url)
}
