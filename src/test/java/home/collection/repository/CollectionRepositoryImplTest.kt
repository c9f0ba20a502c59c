/*
 * Checks the collection repository end to end against the stub backend and a Room file: paged
 * remote loads must fill the cache, and the bucket feed must arrive sorted. The repository, its
 * channel and the database are built per test, and the channel and database are closed after it.
 */
package home.collection.repository

import androidx.test.core.app.ApplicationProvider
import backend.stub.BackendStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.db.ReviveDatabase
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.home.domain.model.FeedCollectionItem
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class CollectionRepositoryImplTest {
    @get:Rule
    val backend = BackendStub.Rule()

    /**
     * Built as soon as the test instance exists, unlike the lazy channel and repository below; the
     * close step after each test releases it.
     */
    private val database = ReviveDatabase.build(ApplicationProvider.getApplicationContext(), "collections.db")
    /**
     * Created on first use, which happens inside the test body after the backend rule has started,
     * or in the close step if a test never touched it.
     */
    private val channel by lazy { RpcChannel() }
    private val repository by lazy { newCollectionRepository(database, channel) }

    @After
    fun close() {
        channel.shutdownNow()
        database.close()
    }

    @Test
    fun aCollectionIsPagedFromTheBackendUntilTheCursorEndsAndThenReadFromTheCache() = runBlocking {
        // Page size 1 for collection 3 with no cursor; each later call passes the previous page's
        // cursor.
        val first = repository.loadCollection(CollectionLoadStrategy.Remotely(1, 3L, null, saveToCache = true)).getOrThrow()
        val second = repository.loadCollection(CollectionLoadStrategy.Remotely(1, 3L, first.cursor, saveToCache = true)).getOrThrow()
        assertEquals(listOf(103L, 104L), (first.items + second.items).map { it.id })
        // The stub backend holds two motions for this collection, so with size 1 the second page
        // is the last and its cursor comes back empty.
        assertEquals("", second.cursor)

        // With the channel shut down any remote call fails, so the next load can only succeed from
        // what the two remote loads saved.
        channel.shutdownNow()
        val cached = repository.loadCollection(CollectionLoadStrategy.Cache(3L, saveToCache = true)).getOrThrow()
        // Sorted because only the cached set is checked, not its order.
        assertEquals(listOf(103L, 104L), cached.items.map { it.id }.sorted())
        // Collection 9 was never loaded remotely, so nothing is cached for it and the cache load
        // reports failure.
        assertTrue(repository.loadCollection(CollectionLoadStrategy.Cache(9L, saveToCache = true)).isFailure)
    }

    @Test
    fun theFeedOfABucketIsFetchedOnceAndSortedByTheLayout() = runBlocking {
        // Waits for the first non-empty emission of bucket "a", then keeps only collections made
        // up entirely of motion items.
        val feed = repository.observeCollection("a").first { it.isNotEmpty() }
            .filter { collection -> collection.items.all { it is FeedCollectionItem.Motion } }
        assertEquals(listOf(1L, 2L, 3L), feed.map { it.id })
        assertEquals(listOf(105L), feed.single { it.title == "Halloween" }.items.map { it.id })
    }
}
