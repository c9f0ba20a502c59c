package search.recent

import searchentity.RecentSearchEntity
import searchmodel.RecentSearchItem

// Maps every emitted list of stored entities to domain items before passing it downstream.
class RecentSearchFlowCollector<T>(
    private val downstream: wj.g_2<List<RecentSearchItem>>,
    private val dependencies: RecentSearchDependencies
) : wj.g_2<T> {
    /**
     * The cast is unchecked, so the source must emit List<RecentSearchEntity>. An empty list
     * passes through as an empty list, and item order is kept.
     */
    override suspend fun a(value: T) {
        downstream.a(
            (value as List<RecentSearchEntity>).map { entity -> RecentSearchItem(entity.id, entity.query) }
        )
    }
}
