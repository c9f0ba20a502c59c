/*
 * Removes one recent query, then reloads the list and replaces state with it through
 * RemoveRecentUpdate. Because the reload runs after the removal returns, the list it shows
 * reflects the removal. A failed reload is logged to analytics and leaves state unchanged.
 */
package app.search.viewmodel

import revive.app.feature.search.vm.SearchViewModel

internal class RemoveRecentRequestCoroutine(
    private val viewModel: SearchViewModel,
    private val query: String
) {

	suspend fun execute() {
		viewModel.feedRepository.removeRecentRequest(query)

		val updatedRecent = viewModel.feedRepository.loadRecentSearches()

        updatedRecent.getOrNull()?.let {
            viewModel.updateState(RemoveRecentUpdate(it))
        }

        updatedRecent.exceptionOrNull()?.let {
            viewModel.analytics.logGeneralError(it)
        }
	}
}
