/*
 * Identifies one page of search results by its query and cursor; SearchCoroutine builds the first
 * key with a null cursor.
 */
package app.search.viewmodel

data class PaginationKey(
    val query: String,
    val cursor: String?
)
