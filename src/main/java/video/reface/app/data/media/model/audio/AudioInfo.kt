package video.reface.app.data.media.model.audio

/** An audio file held by the backend: its upload id and the URL it is served at. */
data class AudioInfo(val id: String, val url: String)
