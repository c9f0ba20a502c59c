/*
 * Builds a transform that ignores the previous state and always yields Recent state with an empty
 * query and the ids of the given searches, in their order.
 */
package app.search.viewmodel

import app.search.recent.RecentSearch
import gr.SearchState

internal class InitialStateUpdate(
    private val recentSearches: List<RecentSearch>
) : (SearchState) -> SearchState {

	override fun invoke(prevState: SearchState): SearchState {
		return SearchState.Recent(
			query = "",
			recentSearches = recentSearches.map { it.id }
		)
	}
}
