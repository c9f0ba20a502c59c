package media

/** Whether a banner's background url names an image (by its extension) rather than a video. */
fun isImageUrl(url: String?): Boolean =
    url?.substringBefore('?')?.substringAfterLast('.', "")?.lowercase() in setOf("jpg", "jpeg", "png", "webp", "gif")
