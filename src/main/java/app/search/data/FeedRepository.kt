package app.search.data

import app.search.recent.RecentSearch
import kotlinx.coroutines.flow.Flow
import app.search.viewmodel.Suggestion
import paging.CollectionItemsPage
import revive.app.feature.home.domain.model.FeedCollectionItem

/** The search screen's data: motions found by the backend, and the recent searches, newest first. */
interface FeedRepository {
    /** One page of motions matching the query; the first page (null cursor) stores the query as a recent search. */
    suspend fun searchMotions(query: String, cursor: String?): Result<CollectionItemsPage<FeedCollectionItem.Motion>>

    fun observeRecentSearches(): Flow<List<RecentSearch>>

    suspend fun loadRecentSearches(): Result<List<RecentSearch>>

    /** Reads the recent searches again, as the screen opens. */
    suspend fun refresh(): Result<List<RecentSearch>> = loadRecentSearches()

    /** The recent searches that contain the typed text, newest first; the text itself is left out. */
    suspend fun searchSuggestions(query: String): Result<List<Suggestion>>

    /** Stores the query at the top of the recent searches; an earlier equal query moves up. */
    suspend fun saveRecentSearch(query: String)

    suspend fun removeRecentSearch(query: String)

    suspend fun clearRecentSearches()
}
