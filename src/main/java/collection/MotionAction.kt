package collection

import revive.app.feature.home.domain.model.FeedCollectionItem

/** What a motion card reports: a tap on the card or on its play button, or the favourite toggle. */
sealed interface MotionAction {
    val motion: FeedCollectionItem.Motion

    /** A tap on a card at [position] of its row. */
    sealed interface MotionClickAction : MotionAction {
        val position: Int
    }

    data class Click(override val motion: FeedCollectionItem.Motion, override val position: Int) : MotionClickAction

    data class Play(override val motion: FeedCollectionItem.Motion, override val position: Int) : MotionClickAction

    data class AddToFavourite(override val motion: FeedCollectionItem.Motion) : MotionAction
}
