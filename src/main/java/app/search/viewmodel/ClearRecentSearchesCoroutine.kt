/*
 * Clears the stored recent searches through the feed repository, and only after that call returns
 * applies ClearRecentSearchesUpdate to the view model state.
 */
package app.search.viewmodel

import revive.app.feature.search.vm.SearchViewModel

internal class ClearRecentSearchesCoroutine(private val viewModel: SearchViewModel) {

	suspend fun execute() {
		viewModel.feedRepository.clearRecentSearches()
		viewModel.updateState(ClearRecentSearchesUpdate)
	}
}
