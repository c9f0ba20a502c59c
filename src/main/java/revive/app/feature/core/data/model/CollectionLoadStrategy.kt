package revive.app.feature.core.data.model

/** How a collection is loaded: from the local cache first, or straight from the server. */
sealed interface CollectionLoadStrategy {

    data class Cache(val categoryId: Long, val saveToCache: Boolean) : CollectionLoadStrategy

    data class Remotely(
        val size: Int,
        val categoryId: Long,
        val cursor: String?,
        val saveToCache: Boolean,
    ) : CollectionLoadStrategy
}
