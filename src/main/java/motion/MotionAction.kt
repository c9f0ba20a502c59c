package motion

import revive.app.feature.home.domain.model.FeedCollectionItem

/** What a carousel card reports, with its place in the pager. */
sealed interface MotionAction {
    val index: Int
    val motion: FeedCollectionItem.Motion

    /** The card's play button. */
    data class MotionClick(override val index: Int, override val motion: FeedCollectionItem.Motion) : MotionAction

    /** The card's favourite button. */
    data class FavouriteToggle(override val index: Int, override val motion: FeedCollectionItem.Motion) : MotionAction
}
