/*
 * User actions as UiAction values; MotionClick, PlayClick and RemoveFromFavourites carry their
 * target motion, while Share and Refresh carry none.
 */
package app.home.carousel

import mvi.UiAction
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed interface MotionIntent : UiAction {
    object Share : MotionIntent

    object Refresh : MotionIntent

    data class MotionClick(val motion: FeedCollectionItem.Motion) : MotionIntent

    data class PlayClick(val motion: FeedCollectionItem.Motion) : MotionIntent

    data class RemoveFromFavourites(val motion: FeedCollectionItem.Motion) : MotionIntent
}
