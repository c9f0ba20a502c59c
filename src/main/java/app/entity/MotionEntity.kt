package app.entity

import java.time.LocalDateTime
import java.time.ZonedDateTime

/**
 * createdDate has no time zone but publishedAt does, so convert before comparing them.
 */
data class MotionEntity(
    val videoId: String,
    val id: Long,
    val previewUrl: String,
    val videoUrl: String,
    val title: String,
    val subtitle: String,
    val createdDate: LocalDateTime,
    val publishedAt: ZonedDateTime,
    val isFavourite: Boolean,
    val isRecentlyViewed: Boolean,
    val viewedAt: LocalDateTime?,
)
