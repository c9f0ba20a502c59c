/*
 * Drives Paginator over a fixed map of pages keyed by cursor, checking how keys advance, that
 * refresh restarts at the initial key, that a load started while one runs is dropped, and that
 * failures reach onError.
 */
package paging

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

class PaginatorTest {
    /**
     * The null key opens the first page, which points to "b"; page "b" has no next key, so paging
     * ends there.
     */
    private val pages = mapOf(null to CollectionItemsPage(listOf(1, 2), "b"), "b" to CollectionItemsPage(listOf(3), null))

    @Test
    fun pagesFollowTheCursorUntilItEndsAndRefreshStartsOver() = runBlocking {
        val loaded = mutableListOf<Pair<List<Int>, String?>>()
        val paginator = Paginator<String, Int>(
            initialKey = null,
            onLoad = { key -> Result.success(pages.getValue(key)) },
            getNextKey = { page -> page.nextPage },
            onError = { throw it },
            onSuccess = { page, key -> loaded += page.items to key },
        )
        // Trace: load null gives [1, 2] and key "b"; load "b" gives [3] and no key; the third call
        // loads nothing since the cursor ended.
        repeat(3) { paginator.loadNext() }
        // Refresh goes back to the initial null key and loads [1, 2] again.
        paginator.refresh()
        assertEquals(listOf(listOf(1, 2) to null, listOf(3) to "b", listOf(1, 2) to null), loaded)
    }

    @Test
    fun aLoadWhileAnotherRunsIsDroppedAndFailuresGoToOnError() = runBlocking {
        val gate = CompletableDeferred<Result<CollectionItemsPage<Int>>>()
        var loads = 0
        val errors = mutableListOf<Throwable>()
        // Arguments in order: initial key, loader, next key, error handler, success handler.
        val paginator = Paginator<String, Int>(null, { loads++; gate.await() }, { it.nextPage }, { errors += it }, { _, _ -> })
        val first = launch { paginator.loadNext() }
        // Lets the first load run until it suspends on the gate, so a load is in progress.
        yield()
        // Returns without calling the loader, which the count of 1 confirms.
        paginator.loadNext()
        val failure = IllegalStateException("offline")
        gate.complete(Result.failure(failure))
        first.join()
        assertEquals(1, loads)
        assertEquals(listOf(failure), errors)
    }
}
