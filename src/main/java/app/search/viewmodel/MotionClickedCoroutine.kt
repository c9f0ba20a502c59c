/*
 * Saves a clicked motion through the collection repository and emits the MotionClickedUpdate
 * effect only when saving succeeds. A failed save is written to the app log and emits nothing.
 */
package app.search.viewmodel

import logging.AppLog
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.search.vm.SearchViewModel

internal class MotionClickedCoroutine(
    private val viewModel: SearchViewModel,
    private val motion: FeedCollectionItem.Motion
) {

    suspend fun execute() {
        val saveResult = viewModel.collectionRepository.saveMotion(motion)

        saveResult.exceptionOrNull()?.let {
            AppLog.e(it, "can't save motion")
        }

        if (saveResult.isSuccess) {
            viewModel.setEffect(MotionClickedUpdate(motion, viewModel))
        }
    }
}
