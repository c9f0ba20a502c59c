/*
 * Builds a reducer that puts an unselected new-motions tab before the existing tabs.
 */
package carousel

private fun AddNoticeState(state: GalleryState.DisplayContent) =
    { _: GalleryState ->
        state.copy(
            tabItems = listOf(TabUiModel(titleId = R.string.carousel_show_new_motions, isSelected = false)) + state.tabItems,
        )
    }
