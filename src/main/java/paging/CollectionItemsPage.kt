package paging

/** One page of a paged list: its items and the cursor of the next page (null or empty: none). */
data class CollectionItemsPage<T>(val items: List<T>, val nextPage: String?)
