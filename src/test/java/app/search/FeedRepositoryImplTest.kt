package app.search

import androidx.test.core.app.ApplicationProvider
import app.search.data.FeedRepositoryImpl
import app.search.recent.RecentSearch
import concurrency.AppDispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.db.ReviveDatabase

@RunWith(RobolectricTestRunner::class)
class FeedRepositoryImplTest {
    private val database = ReviveDatabase.build(ApplicationProvider.getApplicationContext(), "search.db")

    @After
    fun close() = database.close()

    @Test
    fun searchingAQueryAgainMovesItToTheTopOnce() = runBlocking {
        val repository = FeedRepositoryImpl(database.getRecentSearchDao(), AppDispatchers())
        repository.saveRecentSearch("cat")
        Thread.sleep(2)
        repository.saveRecentSearch("dog")
        Thread.sleep(2)
        repository.saveRecentSearch("cat")
        assertEquals(listOf(RecentSearch("cat"), RecentSearch("dog")), repository.loadRecentSearches().getOrThrow())

        repository.removeRecentSearch("cat")
        assertEquals(listOf(RecentSearch("dog")), repository.loadRecentSearches().getOrThrow())
    }
}
