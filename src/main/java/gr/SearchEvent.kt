package gr

import mvi.UiAction
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * Query-based events carry their own text instead of reading it from the current state.
 */
sealed interface SearchEvent : UiAction {

    data class MotionClicked(val motion: FeedCollectionItem.Motion) : SearchEvent

    data class PlayClicked(val motion: FeedCollectionItem.Motion) : SearchEvent

    data class SearchClick(val searchQuery: String) : SearchEvent

    data class FavoriteButtonClicked(val motion: FeedCollectionItem.Motion) : SearchEvent

    /**
     * Carries no data, so every Retry is equal to every other.
     */
    object Retry : SearchEvent

    object Opened : SearchEvent

    data class SearchQueryChanged(val searchQuery: String) : SearchEvent

    object ClearQuery : SearchEvent

    object ClearRecent : SearchEvent

    data class SuggestionClick(val suggestion: String) : SearchEvent

    data class RecentRequestSelected(val request: String) : SearchEvent

    data class RemoveRequestClicked(val request: String) : SearchEvent

}
