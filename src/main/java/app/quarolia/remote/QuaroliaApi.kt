package app.quarolia.remote

interface QuaroliaApi {
    /**
     * Sends the photo at [url] (uploaded first when [isFile]) to the lip-sync function with
     * [headers], and returns the URL of the resulting video.
     */
    suspend fun upload(url: String, headers: Map<String, String>, isFile: Boolean): String
}
