package app.entity

import java.time.LocalDateTime
import java.time.ZonedDateTime

/**
 * createdDate has no time zone but publishedAt does, so convert before comparing them.
 */
data class MotionEntity(
    @JvmField val videoId: String,
    @JvmField val id: Long,
    @JvmField val previewUrl: String,
    @JvmField val videoUrl: String,
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val createdDate: LocalDateTime,
    @JvmField val publishedAt: ZonedDateTime,
    @JvmField val isFavourite: Boolean,
    @JvmField val isRecentlyViewed: Boolean,
    @JvmField val viewedAt: LocalDateTime?,
)
