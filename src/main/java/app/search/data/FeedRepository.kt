package app.search.data

import app.search.recent.RecentSearch
import kotlinx.coroutines.flow.Flow

/** The search screen's data: the recent searches, newest first. */
interface FeedRepository {
    fun observeRecentSearches(): Flow<List<RecentSearch>>

    suspend fun loadRecentSearches(): Result<List<RecentSearch>>

    /** Stores the query at the top of the recent searches; an earlier equal query moves up. */
    suspend fun saveRecentSearch(query: String)

    suspend fun removeRecentSearch(query: String)

    suspend fun clearRecentSearches()
}
