/*
 * Forwards only ConfigState.Loaded values to the wrapped collector and drops other states; any
 * value that is not a ConfigState throws ClassCastException.
 */
package app.config.flow

import configstate.ConfigState
import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> by collector {
    override suspend fun emit(value: T) {
        when (value as ConfigState) {
            ConfigState.Loaded -> collector.emit(value)
            else -> {}
        }
    }
}
