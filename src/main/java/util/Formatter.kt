package util

import java.util.Locale

object Formatter {
    /** A duration in milliseconds as minutes and seconds, "mm:ss". */
    fun duration(millis: Long): String {
        val seconds = millis.coerceAtLeast(0L) / 1000L
        return String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L)
    }
}
