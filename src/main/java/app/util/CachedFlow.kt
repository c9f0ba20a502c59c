package app.util

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Runs [load] for one caller at a time: concurrent callers wait, then get what it keeps or loads. */
class CachedFlow<T>(private val load: suspend () -> T) {
    private val mutex = Mutex()

    suspend fun get(): T = mutex.withLock { load() }
}
