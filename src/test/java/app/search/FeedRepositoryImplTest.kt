/*
 * Runs FeedRepositoryImpl against the backend from BackendStub.Rule and a ReviveDatabase named
 * search.db. A search must return the backend's page and also record the query as a recent search.
 * Saving the same query again must keep one entry and move it to the top, and removing it must
 * drop it. The channel and the database are closed after each test.
 */
package app.search

import androidx.test.core.app.ApplicationProvider
import app.search.data.FeedRepositoryImpl
import app.search.recent.RecentSearch
import backend.stub.BackendStub
import concurrency.AppDispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.db.ReviveDatabase
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class FeedRepositoryImplTest {
    @get:Rule
    val backend = BackendStub.Rule()

    private val database = ReviveDatabase.build(ApplicationProvider.getApplicationContext(), "search.db")
    /**
     * Lazy, so the channel is created on first use; close() creates it if a test never touched it.
     */
    private val channel by lazy { RpcChannel() }
    private val repository by lazy { FeedRepositoryImpl(channel, database.getRecentSearchDao(), AppDispatchers()) }

    @After
    fun close() {
        channel.shutdownNow()
        database.close()
    }

    @Test
    fun aSearchFindsMotionsOnTheBackendAndBecomesARecentSearch() = runBlocking {
        val page = repository.searchMotions("dance", null).getOrThrow()
        assertEquals(listOf(103L), page.items.map { it.id })
        // A null next page means this search has no further pages.
        assertEquals(null, page.nextPage)
        assertEquals(listOf(RecentSearch("dance")), repository.loadRecentSearches().getOrThrow())
    }

    @Test
    fun searchingAQueryAgainMovesItToTheTopOnce() = runBlocking {
        repository.saveRecentSearch("cat")
        // The sleeps keep the saves at least 2 ms apart, so their times differ.
        Thread.sleep(2)
        repository.saveRecentSearch("dog")
        Thread.sleep(2)
        repository.saveRecentSearch("cat")
        // cat, saved again last, comes first and appears only once.
        assertEquals(listOf(RecentSearch("cat"), RecentSearch("dog")), repository.loadRecentSearches().getOrThrow())

        repository.removeRecentSearch("cat")
        assertEquals(listOf(RecentSearch("dog")), repository.loadRecentSearches().getOrThrow())
    }
}
