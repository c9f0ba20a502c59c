/*
 * Routes item actions from the collection to the view model: motion, add-to-favourite and play
 * actions each become their matching click event.
 */
package app.category.loading

import collection.CollectionItemAction
import app.collection.ui.CollectionAction
import revive.app.feature.category.presentation.CategoryViewModel

internal class ActionDispatcher(
    private val viewModel: CategoryViewModel
) : (CollectionItemAction) -> Unit {

    override fun invoke(action: CollectionItemAction) {
        // Any other action kind reaches the empty else branch and is dropped without sending an
        // event.
        when (action) {
            is CollectionItemAction.Motion -> viewModel.sendEvent(CollectionAction.MotionClick(action))
            is CollectionItemAction.AddToFavourite -> viewModel.sendEvent(CollectionAction.AddToFavouriteClick(action))
            is CollectionItemAction.Play -> viewModel.sendEvent(CollectionAction.PlayClick(action))
            else -> {
            }
        }
    }
}
