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
}
