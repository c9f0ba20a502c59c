package app.home.carousel

import mvi.UiState
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed class CarouselState : UiState {
    /** The carousel screen draws nothing until its first load has answered. */
    val isCarouselInitialized: Boolean get() = this !is Idle

    object Idle : CarouselState()

    object Empty : CarouselState()

    data class DisplayContent(val content: List<FeedCollectionItem.Motion>) : CarouselState()
}
