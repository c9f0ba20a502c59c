/*
 * Reads the current state once and acts only when it is Motions. In that case it loads collections
 * for those motions and applies SearchStateCollectorUpdate. Any other state is left alone.
 */
package app.search.viewmodel

import gr.SearchState
import revive.app.feature.search.vm.SearchViewModel

internal class SearchStateCollectorCoroutine(private val viewModel: SearchViewModel) {

    suspend fun execute() {
        val currentState = viewModel.state.value
        
        if (currentState is SearchState.Motions) {
            val motions = currentState.motions
            
            // Загрузка коллекций
            val updatedMotions = viewModel.collectionRepository.loadCollections(motions)
            
            // The update gets the state that was read before loading, not a fresh read.
            viewModel.updateState(SearchStateCollectorUpdate(currentState, updatedMotions))
        }
    }
}
