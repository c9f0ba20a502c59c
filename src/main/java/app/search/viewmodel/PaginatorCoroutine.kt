/*
 * Turns a PaginationKey into a SearchPageRequest with the same query and cursor, runs it through
 * searchRepository, and returns that call's result as the page the paginator loads.
 */
package app.search.viewmodel

import app.search.domain.SearchMotionsUseCase
import revive.app.feature.search.vm.SearchViewModel

internal class PaginatorCoroutine(
    private val viewModel: SearchViewModel,
    private val key: PaginationKey
) {

    suspend fun execute() = viewModel.searchRepository.invoke(
        SearchMotionsUseCase.SearchPageRequest(
            query = key.query,
            cursor = key.cursor
        )
    )
}
