/*
 * Immutable record that pairs a string id with a preview URL.
 */
package app.entity

data class ActorEntity(
    val id: String,
    val previewUrl: String,
)
