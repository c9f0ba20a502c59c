/*
 * Int callback that wraps each value in a CategoriesScrolled event and sends it to the view model.
 */
package app.category.loading

import app.collection.ui.CollectionAction
import revive.app.feature.category.presentation.CategoryViewModel

internal class OnIntValueHandler(
    private val viewModel: CategoryViewModel
) : (Int) -> Unit {

    override fun invoke(value: Int) {
        viewModel.sendEvent(CollectionAction.CategoriesScrolled(value))
    }
}
