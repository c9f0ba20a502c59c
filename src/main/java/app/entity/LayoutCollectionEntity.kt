/*
 * Collection record where only the nullable cursor can be reassigned after creation.
 */
package app.entity

import ro.Audience

data class LayoutCollectionEntity(
    val id: Long,
    val title: String,
    val audience: Audience,
    val withSeeAll: Boolean,
    val sortIndex: Int,
    var cursor: String?,
)
