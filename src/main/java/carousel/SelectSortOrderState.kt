/*
 * Builds a reducer that sets the SortOption whose value equals index and selects only the tab at
 * that position.
 */
package carousel

private fun SelectSortOrderState(
    index: Int,
    state: GalleryState.DisplayContent,
) = { _: GalleryState ->
    state.copy(
        selectionMode = SortOption.values().first { it.value == index },
        tabItems = state.tabItems.mapIndexed { subIndex, tabItem ->
            tabItem.copy(isSelected = subIndex == index)
        },
    )
}
