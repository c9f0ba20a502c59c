/*
 * Sets the InitialStateEmptyUpdate effect before loading the recent searches. A successful load
 * moves state to Recent through InitialStateUpdate. A failed load is only reported to analytics
 * and leaves state as it was.
 */
package app.search.viewmodel

import revive.app.feature.search.vm.SearchViewModel

internal class InitializeStateCoroutine(private val viewModel: SearchViewModel) {

	suspend fun execute() {
		viewModel.setEffect(InitialStateEmptyUpdate)

		val recentSearches = viewModel.feedRepository.loadRecentSearches()

		recentSearches.getOrNull()?.let {
			viewModel.updateState(InitialStateUpdate(it))
		}

		recentSearches.exceptionOrNull()?.let {
			viewModel.analytics.logGeneralError(it)
		}
	}
}
