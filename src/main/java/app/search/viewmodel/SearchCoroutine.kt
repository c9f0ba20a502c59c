/*
 * Starts a search in three steps: it marks the query as started in state, installs a new Paginator
 * for that query, and then triggers the initial load. The searchType is passed through to
 * SearchPaginatorLoader for each loaded page.
 */
package app.search.viewmodel

import paging.Paginator
import revive.app.feature.search.vm.SearchViewModel

internal class SearchCoroutine(
    private val viewModel: SearchViewModel,
    private val query: String,
    private val searchType: Int
) {

	suspend fun execute() {
		viewModel.updateState(SearchStartedUpdate(query = query))

		// Each search replaces the paginator and starts from a null cursor. A page whose combined
		// cursor is null or empty yields no next key, which ends paging.
		viewModel.paginator = Paginator(
			initialKey = PaginationKey(query = query, cursor = null),
			onLoad = { key -> PaginatorCoroutine(viewModel, key!!).execute() },
			getNextKey = { page -> SearchPageCombiner(this, page).takeUnless { it.cursor.isNullOrEmpty() } },
			onError = PaginatorErrorHandler(viewModel),
			onSuccess = { page, key -> SearchPaginatorLoader(viewModel, searchType)(page, key!!) }
		)

		viewModel.initialLoader.load(params = Unit)
	}
}
