/*
 * State reducer returning a copy of the captured Results state, with its motions passed through
 * withUpdatedMotion for the given motion.
 */
package app.search.viewmodel

import listutils.withUpdatedMotion
import revive.app.feature.home.domain.model.FeedCollectionItem
import gr.SearchState

class MotionStateUpdater(
    val state: SearchState.Results,
    val motion: FeedCollectionItem.Motion,
) : Function1<SearchState, SearchState> {
    override fun invoke(p1: SearchState): SearchState = state.copy(
        motions = state.motions.withUpdatedMotion(motion),
    )
}
