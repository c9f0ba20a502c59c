/*
 * Checks that Debouncer, with a 250 ms window, cancels a pending call when a newer one arrives
 * within the window and runs its block only for the newer call.
 */
package app.common

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DebouncerTest {
    @Test
    fun onlyTheLastCallOfABurstReachesTheCollector() = runBlocking {
        val collected = mutableListOf<String>()
        val debouncer = Debouncer<String, String>(250L) { query -> collected += query; "result $query" }

        // runCatching keeps the first call's cancellation in its Result instead of failing the
        // test. The second call comes 100 ms later, inside the window.
        val first = async { runCatching { debouncer.debounce("ca") } }
        delay(100L)
        val second = async { debouncer.debounce("cat") }

        assertEquals("result cat", second.await())
        assertTrue(first.await().exceptionOrNull() is CancellationException)
        assertEquals(listOf("cat"), collected)
    }
}
