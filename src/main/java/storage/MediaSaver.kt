package storage

import android.content.Context
import format.ImageFormat
import java.util.UUID

/** Gives the app's files their place: the context whose cache and storage they go to, and their names. */
class MediaSaver(val context: Context) {

    companion object {
        /** A new unique file name with the format's extension. */
        fun fileNameFor(format: ImageFormat): String = "${UUID.randomUUID()}.${format.extension}"
    }
}
