package cache

import java.util.concurrent.ConcurrentHashMap

/**
 * Hands a processing result from the image-processing screen to the animate screen, which gets
 * only the result's id through navigation. Lives as long as the app.
 */
class ProcessingResultsCache<K : Any, V : Any> {
    private val results = ConcurrentHashMap<K, V>()

    fun put(key: K, value: V) {
        results[key] = value
    }

    operator fun get(key: K): V? = results[key]
}
