/*
 * Holds what one collection title shows: text, pro badge, selection.
 */
package app.collection.ui

data class CollectionTitleState(
    val text: String,
    val isPro: Boolean,
    val isSelected: Boolean
)
