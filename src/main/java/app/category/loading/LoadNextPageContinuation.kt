/*
 * Asks one collection's pager to load its next page when invoked.
 */
package app.category.loading

import revive.app.feature.category.presentation.CategoryViewModel

internal class LoadNextPageContinuation(
    private val viewModel: CategoryViewModel,
    private val collectionId: Long
) : suspend () -> Unit {
    override suspend fun invoke() {
        val target = viewModel.getOrCreatePager(viewModel.getCollectionById(collectionId))
        val cursor = target.cursor
        // A null or empty cursor means there is no further page, so the call returns without
        // loading.
        if (cursor.isNullOrEmpty()) {
            return
        }
        target.loadNext()
    }
}
