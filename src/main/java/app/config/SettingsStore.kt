package app.config

import configstate.ConfigState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeout
import stubs.remoteconfig.ShippedConfigSource

/**
 * The app's remote-config values, read by key. Values come from [source]; they are loaded on the
 * first read and reloaded by [fetch]. A key with no value reads as "", false or 0.
 */
class SettingsStore(private val source: ShippedConfigSource) {

    private val values = MutableStateFlow<Map<String, Any>?>(null)
    private val state = MutableStateFlow(ConfigState.Loading)

    private fun all(): Map<String, Any> = values.value ?: source.fetch().also { values.value = it }

    operator fun get(key: String): Any? = all()[key]

    fun getString(key: String): String = all()[key]?.toString() ?: ""

    fun getBoolean(key: String): Boolean = when (val value = all()[key]) {
        null -> false
        is Boolean -> value
        else -> value.toString().toBoolean()
    }

    fun getLong(key: String): Long = when (val value = all()[key]) {
        null -> 0L
        is Number -> value.toLong()
        else -> value.toString().toLongOrNull() ?: 0L
    }

    fun getAll(): Map<String, String> = all().mapValues { it.value.toString() }

    /**
     * Reloads the values; the state becomes Loaded, or Failed if the source fails or is too slow.
     * Tells whether it loaded; on failure the values read before stay.
     */
    suspend fun fetch(timeoutMillis: Long): Boolean =
        runCatching { withTimeout(timeoutMillis) { source.fetch() } }
            .onSuccess { values.value = it }
            .also { state.value = if (it.isSuccess) ConfigState.Loaded else ConfigState.Failed }
            .isSuccess

    fun observe(): Flow<ConfigState> = state
}
