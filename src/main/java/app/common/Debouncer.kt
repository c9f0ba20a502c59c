package app.common

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Runs [collector] once the calls have paused for [delayTimeMs]: each call cancels the one still
 * waiting or running (its caller gets a CancellationException) and returns its own result.
 */
class Debouncer<Params, Result>(
    private val delayTimeMs: Long,
    private val collector: suspend (Params) -> Result,
) {
    var job: Job? = null
        private set

    suspend fun debounce(params: Params): Result = coroutineScope {
        job?.cancel()
        val deferred = async {
            delay(delayTimeMs)
            collector(params)
        }
        job = deferred
        deferred.await()
    }

    /** The name most callers use for [debounce]. */
    suspend fun load(params: Params): Result = debounce(params)
}
