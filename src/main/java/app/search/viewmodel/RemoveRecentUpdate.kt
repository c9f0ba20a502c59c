/*
 * Builds a transform that switches any state to Recent, keeping the previous query and listing the
 * ids of the given recent searches.
 */
package app.search.viewmodel

import app.search.recent.RecentSearch
import gr.SearchState

internal class RemoveRecentUpdate(
	private val recentSearches: List<RecentSearch>
) : (SearchState) -> SearchState {

	override fun invoke(prevState: SearchState): SearchState {
		return SearchState.Recent(
			query = prevState.getSearchQuery(),
			recentSearches = recentSearches.map { it.id }
		)
	}
}
