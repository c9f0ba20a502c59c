/*
 * Declares a private suspending refresh step that takes an items page and a string key.
 */
package carousel

import catalog.CollectionItemsPage

private suspend fun refreshPaginator(
    page: CollectionItemsPage,
    key: String,
) {
}
