package searchstore

import dao.RecentSearchDao

/** The stored recent searches, as the settings' data erasure clears them. */
class RecentSearchDataStoreDataSource(private val dao: RecentSearchDao) {
    suspend fun clear() = dao.clear()
}
