package search.recent

import kotlinx.coroutines.flow.FlowCollector
import searchentity.RecentSearchEntity
import searchmodel.RecentSearchItem

// Maps every emitted list of stored entities to domain items before passing it downstream.
class RecentSearchFlowCollector<T>(
    private val downstream: FlowCollector<List<RecentSearchItem>>,
    private val dependencies: RecentSearchDependencies
) : FlowCollector<T> {
    /**
     * The cast is unchecked, so the source must emit List<RecentSearchEntity>. An empty list
     * passes through as an empty list, and item order is kept.
     */
    override suspend fun emit(value: T) {
        downstream.emit(
            (value as List<RecentSearchEntity>).map { entity -> dependencies.mapper.toRecentSearch(entity) }
        )
    }
}
