package revive.app.feature.gallery.data.model

/**
 * Where a picked photo came from: [prefix] starts its ui-model id, [code] is what the
 * recently_used_photos table stores. Popular content is the backend's, so its remote uri is kept
 * as it is (code 5) instead of a copy in the cache.
 */
enum class Source(val prefix: String, val code: Int) {
    Gallery("gallery", 1),
    UserGallery("user_gallery", 2),
    Popular("popular", 5),
}
