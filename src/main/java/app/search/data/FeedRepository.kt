package app.search.data

import app.search.recent.RecentSearch
import kotlinx.coroutines.flow.Flow
import media.v1.Models
import paging.CollectionItemsPage

/** The search screen's data: motions found by the backend, and the recent searches, newest first. */
interface FeedRepository {
    /** One page of motions matching the query; the first page (null cursor) stores the query as a recent search. */
    suspend fun searchMotions(query: String, cursor: String?): Result<CollectionItemsPage<Models.Motion>>

    fun observeRecentSearches(): Flow<List<RecentSearch>>

    suspend fun loadRecentSearches(): Result<List<RecentSearch>>

    /** Stores the query at the top of the recent searches; an earlier equal query moves up. */
    suspend fun saveRecentSearch(query: String)

    suspend fun removeRecentSearch(query: String)

    suspend fun clearRecentSearches()
}
