/*
 * Emits Unit to the wrapped collector for each ConfigState value and discards its content; other
 * value types throw ClassCastException.
 */
package app.config.flow

import configstate.ConfigState
import kotlinx.coroutines.flow.FlowCollector

internal class UnitMappingCollector<T>(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<T> by collector as FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (value as ConfigState) {
            else -> collector.emit(Unit)
        }
    }
}
