package app.download

import java.io.File

interface FileDownloadSource {
    /** Downloads [url] into [file] and returns it. */
    suspend fun download(file: File, url: String): File
}
