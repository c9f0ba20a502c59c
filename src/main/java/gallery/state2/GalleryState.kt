/*
 * Models the gallery screen's UI state as a closed set: Empty, Error, or DisplayContent, which
 * carries the motions list and the tab, selection, sort and highlight settings. Callers exhaust it
 * with a when over the three cases.
 */
package gallery.state2

import gallery.state.GallerySelection
import revive.app.R
import revive.app.feature.home.domain.model.FeedCollectionItem
import us.SortOption
import mvi.UiState
import app.tabs.TabUiModel
import app.overlay.TourHighlight

sealed class GalleryState : UiState {
    object Empty : GalleryState()
    data class Error(val message: String, val exception: Throwable?) : GalleryState() {
        /**
         * Fills in a fixed generic message, so an Error can be built from only a throwable, which
         * may be null.
         */
        constructor(exception: Throwable?) : this("An error occurred", exception)
    }

    /**
     * Every field has a default except motions and duetsEnabled, which must be passed. The default
     * tab list holds two entries, flagged true then false.
     */
    data class DisplayContent(
        val motions: List<FeedCollectionItem.Motion>,
        val tabItems: List<TabUiModel> = listOf(
            TabUiModel(R.string.view_all, true),
            TabUiModel(R.string.favorites, false)
        ),
        val selectionMode: GallerySelection = GallerySelection.SingleSelect(null),
        val activeState: SortOption = SortOption.USER_GALLERY,
        val duetsEnabled: Boolean,
        val selectedMotionId: Long? = null,
        val preSelectedMotionId: Long? = null,
        val tooltipLayoutState: TourHighlight = TourHighlight.NoHighlight
    ) : GalleryState()
}
