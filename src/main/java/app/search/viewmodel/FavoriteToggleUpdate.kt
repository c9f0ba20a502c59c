/*
 * Builds a state transform that flips isFavourite on the matching motion when the state is
 * Content, and passes any other state through unchanged.
 */
package app.search.viewmodel

import gr.SearchState
import revive.app.feature.home.domain.model.FeedCollectionItem

internal class FavoriteToggleUpdate(
    private val motion: FeedCollectionItem.Motion
) : (SearchState) -> SearchState {

    override fun invoke(previousState: SearchState): SearchState {
        return when (previousState) {
            is SearchState.Content -> {
                previousState.copy(
                    motions = previousState.motions.map {
                        // Matches by id, so every entry sharing that id flips. For ids 1 and 2
                        // both not favourite, toggling 2 yields 1 false and 2 true.
                        if (it.id == motion.id) {
                            it.copy(isFavourite = !it.isFavourite)
                        } else {
                            it
                        }
                    }
                )
            }

            else -> previousState
        }
    }
}
