/*
 * Defines the intents the collection screen can send as one sealed set of UiAction values. Several
 * of them wrap MotionAction events coming from the motion list.
 */
package app.collection.ui

import app.subscription.billing.ImageFile
import collection.MotionAction
import mvi.UiAction

sealed interface CollectionAction : UiAction {
    object Initialize : CollectionAction
    data class CategoriesScrolled(val toPosition: Int) : CollectionAction
    data class LoadNextPage(val collectionId: Long) : CollectionAction
    data class OnMotionClicked(val action: MotionAction.Click) : CollectionAction
    data class OnPlayClicked(val action: MotionAction.Play) : CollectionAction
    /**
     * If no source is given, the unlock is attributed to ImageFile.Monthly.
     */
    data class UnlockClick(
        val source: ImageFile = ImageFile.Monthly,
    ) : CollectionAction
    data class OnSubscriptionResult(val didUserSubscribed: Boolean) : CollectionAction
    data class AddToFavouriteClicked(
        val action: MotionAction.AddToFavourite
    ) : CollectionAction

    companion object {
        /** The paywall's answer under the name the category screen sends it by. */
        fun SubscriptionResult(didUserSubscribe: Boolean): CollectionAction = OnSubscriptionResult(didUserSubscribe)
    }
}
