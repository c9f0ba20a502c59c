/*
 * One-shot carousel effects: open the carousel for a given motion, or dismiss it.
 */
package app.home.carousel

import mvi.UiEffect
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed interface CarouselIntent : UiEffect {
    data class NavigateToCarousel(val motion: FeedCollectionItem.Motion) : CarouselIntent

    object Dismiss : CarouselIntent
}
