package app.quarolia.model

import java.io.File

/** One lip-sync of a recorded voice onto a photo. */
object Quarolia {
    /**
     * [url] is the photo: a local file path when [isFile], else the URL the backend serves it at.
     * [headers] go with the lip-sync call; [VOICE_HEADER] carries the uploaded voice's URL.
     */
    data class Request(val url: String, val headers: Map<String, String>, val isFile: Boolean)

    /** The lip-synced video, downloaded to [uri]. */
    data class Result(val uri: File)

    const val VOICE_HEADER = "Voice-Url"
}
