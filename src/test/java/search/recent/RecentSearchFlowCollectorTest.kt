/*
 * Tests the recent-search collector and a query repository against an on-disk database. The first
 * test inserts rows and passes one emission of the DAO's flow through the collector. The second
 * runs raw SQL through a QueryRepository subclass that maps each row to its first column's string.
 */
package search.recent

import androidx.test.core.app.ApplicationProvider
import app.search.recent.RecentSearch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import query.QueryFilter
import repository.QueryRepository
import revive.app.db.ReviveDatabase
import searchentity.RecentSearchEntity
import searchstore.RecentSearchDataStoreDataSource

@RunWith(RobolectricTestRunner::class)
class RecentSearchFlowCollectorTest {
    private val db = ReviveDatabase.build(ApplicationProvider.getApplicationContext(), "searches.db")

    @After
    fun close() = db.close()

    @Test
    fun searchesArriveNewestFirstAndARepeatedQueryOnce() = runBlocking(Dispatchers.IO) {
        val dao = db.getRecentSearchDao()
        // cat, dog, cat get times 0, 1 and 2, so cat is both the oldest and the newest row.
        listOf("cat", "dog", "cat").forEachIndexed { i, q -> dao.insert(RecentSearchEntity(q, i.toLong())) }
        val shown = mutableListOf<List<RecentSearch>>()
        val dependencies = RecentSearchDependencies(RecentSearchDataStoreDataSource(dao), RecentSearchMapper())
        // take(1) ends the collection after the first list.
        dao.observeAll().take(1).collect(RecentSearchFlowCollector(FlowCollector { shown += it }, dependencies))
        // One list: cat first as the newest, dog next, and cat only once.
        assertEquals(listOf(listOf(RecentSearch("cat"), RecentSearch("dog"))), shown)
    }

    @Test
    fun aQueryFilterSelectsTheRowsHoldingItsValues() = runBlocking(Dispatchers.IO) {
        val dao = db.getRecentSearchDao()
        listOf("cat", "dog").forEachIndexed { i, q -> dao.insert(RecentSearchEntity(q, i.toLong())) }
        val searches = object : QueryRepository<String>("recent_searches") {
            override suspend fun execute(query: androidx.sqlite.db.SimpleSQLiteQuery) = queries(query)
            override suspend fun observeAll(query: QueryFilter) = queries(query)
            // Steps the cursor once per row and reads column 0.
            fun queries(query: androidx.sqlite.db.SupportSQLiteQuery) =
                db.query(query).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
            override suspend fun fetchRows(rows: List<String>) = error("unused")
            override suspend fun insertItem(item: String) = error("unused")
            override suspend fun updateItems(items: List<String>) = error("unused")
            override suspend fun deleteItems(items: List<String>) = error("unused")
        }
        // Both queries come back; order is not checked.
        assertEquals(setOf("cat", "dog"), searches.selectAll()!!.toSet())
        // A filter on the query column with value dog leaves only that row.
        assertEquals(listOf("dog"), searches.observeAll(QueryFilter("recent_searches", mapOf("query" to "dog"))))
    }
}
