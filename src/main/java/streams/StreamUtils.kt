package streams

import java.io.Closeable
import java.io.IOException

object StreamUtils {
    /** Closes [closeable], ignoring an IOException from the close. */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: IOException) {
        }
    }
}
