package carousel

import kotlinx.coroutines.flow.FlowCollector
import catalog.CollectionItemsPage

// Forwards the items of each page to the downstream collector.
internal class CollectionMappingCollector<T>(
    private val collector: FlowCollector<List<*>>,
) : FlowCollector<CollectionItemsPage> {
    override suspend fun emit(value: CollectionItemsPage) {
        // Each page emits its items list once, even when the list is empty.
        collector.emit(value.items)
    }
}
