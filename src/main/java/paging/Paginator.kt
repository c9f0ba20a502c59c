package paging

/**
 * Loads a paged list one page at a time. Each page is requested with the current key; after a
 * success the next key comes from [getNextKey] and [onSuccess] receives the page with the key it
 * was loaded with. A null next key ends the list. Calls made while a page is loading are dropped.
 */
class Paginator<Key, Item>(
    private val initialKey: Key?,
    private val onLoad: suspend (Key?) -> Result<CollectionItemsPage<Item>>,
    private val getNextKey: suspend Paginator<Key, Item>.(CollectionItemsPage<Item>) -> Key?,
    private val onError: suspend (Throwable) -> Unit,
    private val onSuccess: suspend (CollectionItemsPage<Item>, Key?) -> Unit,
) {
    var currentKey: Key? = initialKey
        private set

    private var isLoading = false
    private var isEndReached = false

    suspend fun loadNext() {
        if (isLoading || isEndReached) return
        isLoading = true
        val key = currentKey
        val result = try {
            onLoad(key)
        } finally {
            isLoading = false
        }
        result.onSuccess { page ->
            currentKey = getNextKey(page)
            isEndReached = currentKey == null
            onSuccess(page, key)
        }.onFailure { onError(it) }
    }

    /** Starts again from the initial key. */
    suspend fun refresh() {
        currentKey = initialKey
        isEndReached = false
        loadNext()
    }
}
