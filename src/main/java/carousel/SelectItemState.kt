/*
 * Builds a reducer that replaces the collage sections with copies in which only items whose id
 * equals selectedIndex are selected.
 */
package carousel

private fun SelectItemState(
    state: GalleryState.DisplayContent,
    itemList: ItemsState.Loaded,
    selectedIndex: Int,
) = { _: GalleryState ->
    state.copy(
        collageSections = ItemsState.Loaded(
            itemList.items.map { collage ->
                collage.copy(isSelected = collage.id == selectedIndex)
            },
        ),
    )
}
