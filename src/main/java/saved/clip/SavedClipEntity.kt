package saved.clip

/**
 * Entity representing a saved video clip.
 */
data class SavedClipEntity(
    val id: Long?,
    val videoUrl: String,
    val height: Int,
    val width: Int,
    val collectionId: Long?,
    val motionId: Long?,
    val createdAt: Long,
    val motionVideoId : String?,
)
