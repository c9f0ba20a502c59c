/*
 * Fetches layout collections from the view model's repository and writes them into the screen
 * state. If the state is already DisplayContent, its other fields are kept and only the categories
 * change; otherwise a fresh DisplayContent starts with no added collection id.
 */
package similar.content.ui

import app.home.navigation.CollectionState
import revive.app.feature.similar.content.presentation.SimilarContentViewModel

internal class LoadLayoutCollectionsJob(private val viewModel: SimilarContentViewModel) {
    suspend operator fun invoke() {
        val categories = viewModel.repository.getLayoutCollections()
        val currentState = viewModel.state.value
        val newState = if (currentState is CollectionState.DisplayContent) {
            currentState.copy(categories = categories)
        } else {
            CollectionState.DisplayContent(categories = categories, addedCollectionId = null)
        }
        viewModel.updateState { newState }
    }
}
