/*
 * Groups a string-resource title with the ordered items listed under it.
 */
package app.settings.data

import androidx.annotation.StringRes

data class Section(
    @param:StringRes
    val title: Int,
    val list: List<SectionItem>
)
