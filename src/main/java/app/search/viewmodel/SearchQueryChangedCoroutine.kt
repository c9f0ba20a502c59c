/*
 * Records the new query in state, then waits for suggestions from the debouncer and applies them
 * only if state is still Empty. On failure it logs to analytics and emits
 * SearchQueryChangedFailedUpdate.
 */
package app.search.viewmodel

import gr.SearchState
import revive.app.feature.search.vm.SearchViewModel

internal class SearchQueryChangedCoroutine(
    private val viewModel: SearchViewModel,
    private val query: String
) {

	suspend fun execute() {
		viewModel.updateState(SearchQueryChangedUpdate(query = query))

		val suggestionsResult = viewModel.searchDebouncer.load(query)

        // Если состояние уже не Empty, завершаем без обновления
        if (viewModel.state.value !is SearchState.Empty) {
            return
        }

        suggestionsResult.getOrNull()?.let {
            viewModel.updateState(SearchSuggestionsUpdate(it, query))
        }

        suggestionsResult.exceptionOrNull()?.let {
            viewModel.analytics.logGeneralError(it)
            viewModel.setEffect(SearchQueryChangedFailedUpdate)
        }
	}
}
