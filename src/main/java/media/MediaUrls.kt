package media

/** What a media URL points at, told by its file extension. */
object MediaUrls {
    private val imageExtensions = setOf("png", "jpg", "jpeg", "webp", "gif")

    fun isImage(url: String): Boolean =
        url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").lowercase() in imageExtensions
}
