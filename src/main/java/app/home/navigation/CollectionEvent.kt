/*
 * Models user input from the collection list as a closed set of UiAction cases. Each motion case
 * pairs the MotionAction that fired with the CollectionUiModel it came from, so a handler knows
 * both the motion and its collection.
 */
package app.home.navigation

import collection.MotionAction as CollectionAction
import collection.CollectionUiModel
import mvi.UiAction
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed interface CollectionEvent : UiAction {
    data class OnSeeAllClicked(
        val category: CollectionUiModel
    ) : CollectionEvent

    /**
     * A cover carries its own id, title and audience, so no category model is needed.
     */
    data class OnCoverClicked(
        val cover: FeedCollectionItem.Cover
    ) : CollectionEvent

    data class OnPlayClicked(
        val category: CollectionUiModel,
        val action: CollectionAction.Play
    ) : CollectionEvent

    data class OnMotionClicked(
        val category: CollectionUiModel,
        val action: CollectionAction.Click
    ) : CollectionEvent

    data class AddToFavouriteClicked(
        val category: CollectionUiModel,
        val action: CollectionAction.AddToFavourite
    ) : CollectionEvent

    /**
     * Reports whether the subscription flow ended with the user subscribed.
     */
    data class OnSubscriptionResult(
        val didUserSubscribed: Boolean
    ) : CollectionEvent

    /**
     * Carries no data.
     */
    object Idle : CollectionEvent
}
