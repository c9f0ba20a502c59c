/*
 * Forwards each emitted list of collection entries downstream as a list of their ids, keeping
 * order and duplicates.
 */
package app.search.viewmodel

import entries.CollectionEntry
import kotlinx.coroutines.flow.FlowCollector

class IdMappingCollector(
    val downstream: @JvmSuppressWildcards FlowCollector<@JvmSuppressWildcards List<String>>,
) : FlowCollector<List<CollectionEntry>> {
    override suspend fun emit(value: List<CollectionEntry>) {
        downstream.emit(value.map { it.id })
    }
}
