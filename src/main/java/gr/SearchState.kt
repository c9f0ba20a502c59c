package gr

import lr.SearchSuggestion
import mvi.UiState
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * Every state carries the query and recent searches, so both survive any change of state.
 */
internal sealed interface SearchState : UiState {

    val searchQuery: String

    val recentSearches: List<String>

    data class RecentSearches(
        override val searchQuery: String,
        override val recentSearches: List<String>,
    ) : SearchState

    data class DisplaySuggestions(
        override val searchQuery: String,
        override val recentSearches: List<String>,
        val searchSuggestions: List<SearchSuggestion>,
    ) : SearchState

    data class Searching(
        override val searchQuery: String,
        override val recentSearches: List<String>,
    ) : SearchState

    data class SearchResult(
        override val searchQuery: String,
        override val recentSearches: List<String>,
        val motions: List<FeedCollectionItem.Motion>,
        private val type: SearchResultType,
    ) : SearchState

    /**
     * Defaults give an empty query and no recent searches.
     */
    data class Initial(
        override val searchQuery: String = "",
        override val recentSearches: List<String> = emptyList(),
    ) : SearchState
}
