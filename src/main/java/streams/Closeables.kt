package streams

import java.io.Closeable
import java.io.IOException

object Closeables {
    /** Closes [closeable], ignoring an IOException from the close. */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: IOException) {
        }
    }
}
