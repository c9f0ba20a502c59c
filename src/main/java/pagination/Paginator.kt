package pagination

import paging.CollectionItemsPage

/** How a paginator pages; only the default exists. */
sealed interface PaginatorConfig {
    object Default : PaginatorConfig
}

/** The paged loader (paging.Paginator) with the page-only success callback the category screen passes. */
class Paginator<Key, Item>(
    initialKey: Key?,
    onLoad: suspend (Key?) -> Result<CollectionItemsPage<Item>>,
    getNextKey: suspend (CollectionItemsPage<Item>) -> Key?,
    onError: suspend (Throwable) -> Unit,
    onSuccess: suspend (CollectionItemsPage<Item>) -> Unit,
    val config: PaginatorConfig,
) {
    private val pages = paging.Paginator(initialKey, onLoad, { getNextKey(it) }, onError, { page, _ -> onSuccess(page) })

    suspend fun loadNext() = pages.loadNext()

    /** The key of the next page (the category's cursor; null or empty: none). */
    val cursor: String? get() = pages.currentKey?.toString()
}
