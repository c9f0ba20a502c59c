/*
 * Handles a failed search page load by logging the throwable, reporting it to analytics, emitting
 * SearchFailed, then updating state through ShowFailureEffect.
 */
package app.search.viewmodel

import logging.AppLog
import revive.app.feature.search.vm.SearchViewModel

class PaginatorErrorHandler(private val vm: SearchViewModel) : suspend (Throwable) -> Unit {
    override suspend fun invoke(p1: Throwable) {
        AppLog.d(p1, "search error")
        vm.analytics.logGeneralError(p1)
        vm.setEffect(SearchEffect.SearchFailed)
        vm.updateState(
            ShowFailureEffect(
                vm,
            ),
        )
    }
}
