/*
 * Sends a play-tap analytics event for one motion, tagged with the current search query, the
 * motion and, when found, its collection as category; the reface type is always GENERAL and the
 * collage state false.
 */
package app.search.viewmodel

import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty
import kotlinx.coroutines.CoroutineScope
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.search.vm.SearchViewModel
import gr.SearchState

class PlayClickTracker(
    private val vm: SearchViewModel,
    private val motion: FeedCollectionItem.Motion,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null lookup result leaves the category null; the event is still sent.
        val collectionItem = vm.collectionRepository.findCollection(motion.collectionId)
        vm.analytics.logPlayTap(
            searchQuery = (vm.state.value as SearchState).searchQuery,
            refaceType = ReviveAnalytics.RefaceType.GENERAL,
            category = collectionItem?.let { CategoryAnalyticProperty(it) },
            motion = MotionAnalyticProperty(motion),
            collageState = false,
        )
    }
}
