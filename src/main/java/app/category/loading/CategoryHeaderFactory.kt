/*
 * Builds on each call a carousel navigation event for one collection, starting at that
 * collection's position in the list.
 */
package app.category.loading

import app.collection.ui.NavigationEvent
import collection.CollectionUiModel
import revive.app.feature.category.presentation.CategoryViewModel

internal class CategoryHeaderFactory(
    private val collection: CollectionUiModel,
    private val viewModel: CategoryViewModel,
    private val collectionIndex: Int
) : () -> NavigationEvent.NavigateToCarousel {
    override fun invoke(): NavigationEvent.NavigateToCarousel {
        // The cursor is read from the collection's pager when this is invoked, not at
        // construction, so it follows the pager's current position.
        return NavigationEvent.NavigateToCarousel(
            collectionId = collection.id,
            startCursor = viewModel.getOrCreatePager(collection).cursor,
            startIndex = collectionIndex
        )
    }
}
