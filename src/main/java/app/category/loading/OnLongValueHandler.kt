/*
 * Long callback that wraps each value in a LoadNextPage event and sends it to the view model.
 */
package app.category.loading

import app.collection.ui.CollectionAction
import revive.app.feature.category.presentation.CategoryViewModel

internal class OnLongValueHandler(
    private val viewModel: CategoryViewModel
) : (Long) -> Unit {

    override fun invoke(value: Long) {
        viewModel.sendEvent(CollectionAction.LoadNextPage(value))
    }
}
