package us

/** The gallery's pages: [value] is the tab's index in the tab row, [page] the pager's page. */
enum class SortOption(val value: Int, val page: Int) {
    USER_GALLERY(0, 0),
    POPULAR(1, 1),
    COLLAGES(2, 2),
}
