/*
 * Tab entry holding a title id and whether it is selected.
 */
package app.tabs

data class TabUiModel(val titleResId: Int, val isSelected: Boolean)
