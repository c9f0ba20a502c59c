package app.cache

import java.io.File

/** Deletes everything under the app's cache directory, keeping the directory itself. */
class CacheCleaner(private val cacheDir: File) {

    fun clean() {
        cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
