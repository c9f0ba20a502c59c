package carousel

import wo.CollectionItemsPage

private suspend fun refreshPaginator(
    page: CollectionItemsPage,
    key: String,
) {
}
