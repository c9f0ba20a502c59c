package app.home.carousel

import mvi.UiState
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed class CarouselState : UiState {
    object Idle : CarouselState()

    object Empty : CarouselState()

    data class DisplayContent(val content: List<FeedCollectionItem.Motion>) : CarouselState()
}
