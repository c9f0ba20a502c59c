/*
 * Reports a mute toggle to analytics with the search query, the optional collection category, the
 * current motion and the given isMute flag.
 */
package animate.ui

import app.analytics3.MotionAnalyticProperty
import app.analytics3.CategoryAnalyticProperty
import revive.app.feature.animate.presentation.AnimateViewModel

public suspend fun ToggleMuteCoroutine(viewModel: AnimateViewModel, isMute: Boolean): Unit {
    val category = viewModel.collectionRepository.getCollectionItem(viewModel.screenArguments.id)
    val analytics = viewModel.analytics
    val motion = viewModel.getMotion()
    // A null collection item sends a null category.
    analytics.toggleMute(
        searchQuery = viewModel.screenArguments.searchQuery,
        category = category?.let { CategoryAnalyticProperty(it) },
        motion = MotionAnalyticProperty(motion),
        isMute = isMute,
    )
}
