/*
 * Immutable record that links an id to a collection id.
 */
package app.entity

data class OldFavouriteInfo(
    val id: Long,
    val collectionId: Long,
)
