package gr

import mvi.UiEffect
import revive.app.feature.home.domain.model.FeedCollectionItem

internal sealed interface SearchNavigationEvent : UiEffect {

    object Back : SearchNavigationEvent

    object Dismiss : SearchNavigationEvent

    object Close : SearchNavigationEvent

    /**
     * Carries the query alongside the motion, so the carousel gets both together.
     */
    data class OpenCarouselScreen(
        val motion: FeedCollectionItem.Motion,
        val searchQuery: String,
    ) : SearchNavigationEvent

    object Retry : SearchNavigationEvent

    // The names the screen handles.
    object PopBackStack : SearchNavigationEvent

    /** Opens a found motion in the carousel; [source] is the query it was found by. */
    data class ShowPreviousEpisode(
        val episode: FeedCollectionItem.Motion,
        val source: String,
    ) : SearchNavigationEvent

    object NetworkError : SearchNavigationEvent

    object SearchError : SearchNavigationEvent

    /** Gives the search bar the focus again. */
    object HidePlayer : SearchNavigationEvent
}
