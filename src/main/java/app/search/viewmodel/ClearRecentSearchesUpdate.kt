package app.search.viewmodel

import gr.SearchState

/** The same state without recent searches. */
internal object ClearRecentSearchesUpdate : (SearchState) -> SearchState {
    override fun invoke(state: SearchState) = state.withRecentSearches(emptyList())
}
