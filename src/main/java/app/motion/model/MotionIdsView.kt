/*
 * Holds a motion's identifiers: its own, its collection's and an optional video id.
 */
package app.motion.model

data class MotionIdsView(
    val id: Long,
    val collectionId: Long,
    val videoId: String?,
)
