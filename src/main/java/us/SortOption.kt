package us

/**
 * The gallery's pages: [value] is the tab's index in the tab row, [page] the pager's page. The
 * tab rows list Popular before Recents (the voice-over's photo pick), so the popular page comes first.
 */
enum class SortOption(val value: Int, val page: Int) {
    USER_GALLERY(1, 1),
    POPULAR(0, 0),
    COLLAGES(2, 2),
}
