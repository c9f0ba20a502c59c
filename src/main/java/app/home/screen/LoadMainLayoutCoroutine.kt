/*
 * Streams the current page's collections into the home view model, first stamping the user's pro
 * status onto any content already displayed; errors other than cancellation are logged and
 * reported instead of thrown.
 */
package app.home.screen

import home.ContentState
import logging.AppLog
import kotlin.coroutines.cancellation.CancellationException
import revive.app.feature.home.presentation.HomeViewModel

internal suspend fun HomeViewModel.loadMainLayout() {
    val isProUser = billingRepository.isProUser()
    updateState { (state.value as? ContentState.DisplayContent)?.copy(isProUser = isProUser) ?: state.value }
    try {
        collectionRepository.getCollections(homeRepository.getPageId())
            .collect(MainLayoutMapCollector(MainLayoutCollector(viewModel = this, isProUser = isProUser), this))
    } catch (cause: CancellationException) {
        // Rethrown so cancellation stops the coroutine rather than being logged as an error.
        throw cause
    } catch (cause: Throwable) {
        AppLog.logError(cause, "loadMainLayout error")
        analytics.reportError(cause)
        updateState { (state.value as? ContentState.DisplayContent)?.copy(isProUser = isProUser) ?: state.value }
    }
}
