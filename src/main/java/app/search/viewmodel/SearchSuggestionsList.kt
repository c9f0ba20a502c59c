package app.search.viewmodel

import gr.SearchState

typealias Suggestion = lr.SearchSuggestion

/**
 * The state while the user types: the suggestions for the query, or the initial state (the recent
 * searches) when there are none. The recent searches of the current state are kept.
 */
internal fun SearchState.SearchSuggestionsList(
    searchQuery: String,
    suggestions: List<Suggestion> = emptyList(),
): SearchState = if (suggestions.isEmpty()) {
    SearchState.Initial(searchQuery, recentSearches)
} else {
    SearchState.Suggestions(searchQuery, recentSearches, suggestions)
}
