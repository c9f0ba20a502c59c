/*
 * Checks onEachWithLatest: each value reaches the action together with the one before it, null for
 * the first, and is passed on unchanged. For 1, 2, 3 the action sees (null, 1), (1, 2) and (2, 3).
 */
package app.ui.util

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class OnEachWithLatestTest {
    @Test
    fun passesThePreviousValueAndReemitsTheCurrentOne() = runBlocking {
        val pairs = mutableListOf<Pair<Int?, Int>>()
        val out = flowOf(1, 2, 3).onEachWithLatest { previous, current -> pairs += previous to current }.toList()
        assertEquals(listOf(1, 2, 3), out)
        assertEquals(listOf(null to 1, 1 to 2, 2 to 3), pairs)
    }
}
