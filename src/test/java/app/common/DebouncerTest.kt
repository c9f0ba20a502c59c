package app.common

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DebouncerTest {
    @Test
    fun onlyTheLastCallOfABurstReachesTheCollector() = runTest {
        val collected = mutableListOf<String>()
        val debouncer = Debouncer<String, String>(250L) { query -> collected += query; "result $query" }

        val first = async { runCatching { debouncer.debounce("ca") } }
        advanceTimeBy(100L)
        val second = async { debouncer.debounce("cat") }

        assertEquals("result cat", second.await())
        assertTrue(first.await().exceptionOrNull() is CancellationException)
        assertEquals(listOf("cat"), collected)
    }
}
