package app.search.viewmodel

import catalog.CollectionItemsPage
import revive.app.feature.search.vm.SearchViewModel
import gr.SearchState
import gr.SearchResultType

class SearchPaginatorLoader(
    private val vm: SearchViewModel,
    private val type: Int,
) : suspend (CollectionItemsPage, PaginationKey) -> Unit {
    override suspend fun invoke(
        newPage: CollectionItemsPage,
        key: PaginationKey,
    ) {
        // Works only in the Loading or Content state. In any other state the page is dropped with no
        // event logged and no state change.
        val state = vm.state.value as? SearchState.Loading ?: vm.state.value as? SearchState.Content ?: return
        // Loading has no earlier motions, so the first page starts from an empty list.
        val allMotions = (state as? SearchState.Content)?.motions ?: emptyList()
        val allMotionItems = allMotions + newPage.items
        val allMotionIds = vm.collectionRepository.resolveItems(allMotionItems)

        // pages hold 50 items each
        val currentPage = ((allMotions.size / 50) + 1)

        vm.analytics.savedData.sourceDetailed = key.query
        val searchType = SearchResultType.of(type).label
        // search_results_page counts from 1. With 100 motions already shown, this page reports 3.
        vm.analytics.tracker.secondarySenders.track(
            "search_query_success",
            mapOf(
                "session_id" to vm.analytics.savedData.sessionId,
                "search_query" to key.query,
                "search_results_found" to newPage.items.size,
                "search_query_type" to searchType,
                "search_results_page" to currentPage,
            ),
        )

        // The new state is built from the combined list, so earlier results stay ahead of the new
        // page.
        vm.updateState(
            ShowResultsEffect(
                key,
                vm,
                allMotionIds,
                type,
            ),
        )
    }
}
