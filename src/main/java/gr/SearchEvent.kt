/*
 * Lists the user actions the search screen can send as UI actions; being sealed, a when over it
 * can cover every case without an else branch. Several pairs carry the same payload, such as
 * SearchClick and SearchChanged with a query, or FavoriteButtonClicked and FavouriteToggled with a
 * motion.
 */
package gr

import mvi.UiAction
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed interface SearchEvent : UiAction {

    data class MotionClicked(val motion: FeedCollectionItem.Motion) : SearchEvent

    data class PlayClicked(val motion: FeedCollectionItem.Motion) : SearchEvent

    data class SearchClick(val searchQuery: String) : SearchEvent

    data class FavoriteButtonClicked(val motion: FeedCollectionItem.Motion) : SearchEvent

    /**
     * Searches the given query again.
     */
    data class Retry(val suggestion: String) : SearchEvent

    /**
     * Opened, ClearQuery, ClearRecent and the other objects carry no data, so each is one shared
     * instance that compares equal only to itself.
     */
    object Opened : SearchEvent

    data class SearchQueryChanged(val searchQuery: String) : SearchEvent

    object ClearQuery : SearchEvent

    object ClearRecent : SearchEvent

    data class SuggestionClick(val suggestion: String) : SearchEvent

    data class RecentRequestSelected(val request: String) : SearchEvent

    data class RemoveRequestClicked(val request: String) : SearchEvent

    // The names the view model handles.
    object Initialize : SearchEvent

    object Submit : SearchEvent

    data class SearchChanged(val searchQuery: String) : SearchEvent

    /** A search the user started by typing; the query comes with it. */
    data class Loading(val suggestion: String) : SearchEvent

    data class SuggestionClicked(val suggestion: String) : SearchEvent

    object NextPage : SearchEvent

    data class FavouriteToggled(val motion: FeedCollectionItem.Motion) : SearchEvent

    data class RemoveRecent(val query: String) : SearchEvent

    object ClearRecentSearches : SearchEvent
}
