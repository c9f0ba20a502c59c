/*
 * No-argument callback that sends a new UnlockClick event to the view model on each call.
 */
package app.category.loading

import app.collection.ui.CollectionAction
import revive.app.feature.category.presentation.CategoryViewModel

internal class OnTapHandler(
    private val viewModel: CategoryViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.sendEvent(CollectionAction.UnlockClick())
    }
}
