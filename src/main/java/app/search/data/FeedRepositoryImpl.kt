package app.search.data

import app.search.recent.RecentSearch
import concurrency.AppDispatchers
import dao.RecentSearchDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import searchentity.RecentSearchEntity

class FeedRepositoryImpl(
    private val recentSearchDao: RecentSearchDao,
    private val dispatchers: AppDispatchers,
) : FeedRepository {

    override fun observeRecentSearches(): Flow<List<RecentSearch>> =
        recentSearchDao.observeAll().map { searches -> searches.map { RecentSearch(it.query) } }

    override suspend fun loadRecentSearches(): Result<List<RecentSearch>> = withContext(dispatchers.io) {
        runCatching { observeRecentSearches().first() }
    }

    // The query is the table's key, so searching it again replaces the row with a newer timestamp.
    override suspend fun saveRecentSearch(query: String) = withContext(dispatchers.io) {
        recentSearchDao.insert(RecentSearchEntity(query, System.currentTimeMillis()))
    }

    override suspend fun removeRecentSearch(query: String) = withContext(dispatchers.io) {
        recentSearchDao.delete(query)
    }

    override suspend fun clearRecentSearches() = withContext(dispatchers.io) {
        recentSearchDao.clear()
    }
}
