/*
 * Models what the search screen shows as a sealed set of immutable states that all carry the
 * current query and the recent searches. Changes make copies: withRecentSearches swaps the recent
 * list in whichever state is current. withFavourites re-marks motions only in SearchResult and
 * Content, the two states that hold them, and every other state returns itself.
 */
package gr

import app.search.viewmodel.FavoriteToggleUpdate
import lr.SearchSuggestion
import mvi.UiState
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * Because withRecentSearches uses an exhaustive when with no else, a new subtype will not compile
 * until it gets a branch there.
 */
sealed interface SearchState : UiState {

    val searchQuery: String

    val recentSearches: List<String>

    /** Marks the shown motions whose ids are among the favourites; states without motions stay. */
    fun withFavourites(favouriteIds: List<Long>): SearchState = this

    /** The same state with another recent-search list. */
    fun withRecentSearches(recentSearches: List<String>): SearchState = when (this) {
        is RecentSearches -> copy(recentSearches = recentSearches)
        is Suggestions -> copy(recentSearches = recentSearches)
        is Loading -> copy(recentSearches = recentSearches)
        is SearchResult -> copy(recentSearches = recentSearches)
        is Content -> copy(recentSearches = recentSearches)
        is Initial -> copy(recentSearches = recentSearches)
        is Idle -> copy(recentSearches = recentSearches)
    }

    /** Before the screen has anything to show. */
    data class Idle(
        override val searchQuery: String = "",
        override val recentSearches: List<String> = emptyList(),
    ) : SearchState

    data class RecentSearches(
        override val searchQuery: String,
        override val recentSearches: List<String>,
    ) : SearchState

    data class Suggestions(
        override val searchQuery: String,
        override val recentSearches: List<String>,
        val suggestions: List<SearchSuggestion>,
    ) : SearchState

    data class Loading(
        override val searchQuery: String,
        override val recentSearches: List<String>,
    ) : SearchState

    data class SearchResult(
        override val searchQuery: String,
        override val recentSearches: List<String>,
        val motions: List<FeedCollectionItem.Motion>,
        private val type: SearchResultType,
    ) : SearchState {
        /**
         * Recomputes every flag from the list, so a motion already marked favourite but missing
         * from favouriteIds turns false; with ids [3, 7], motions 3 and 5 become true and false.
         * Each lookup scans the list.
         */
        override fun withFavourites(favouriteIds: List<Long>) =
            copy(motions = motions.map { it.copy(isFavourite = it.id in favouriteIds) })
    }

    data class Initial(
        override val searchQuery: String = "",
        override val recentSearches: List<String> = emptyList(),
    ) : SearchState

    /** The motions found so far for the query, page after page. */
    data class Content(
        override val searchQuery: String,
        override val recentSearches: List<String>,
        val motions: List<FeedCollectionItem.Motion>,
    ) : SearchState {
        override fun withFavourites(favouriteIds: List<Long>) =
            copy(motions = motions.map { it.copy(isFavourite = it.id in favouriteIds) })

        /**
         * Builds a FavoriteToggleUpdate from the motion, invokes it on this state and returns
         * whatever that call yields.
         */
        fun withToggledFavourite(motion: FeedCollectionItem.Motion) = FavoriteToggleUpdate(motion)(this)
    }
}
