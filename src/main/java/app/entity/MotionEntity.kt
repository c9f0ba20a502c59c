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
) {
    /**
     * The form FeedMapper.toStoredMotion builds: the cached URIs are the preview and video URLs. The
     * download and processing state has no column in the motion table, so it is not kept; a new
     * motion is neither a favourite nor viewed.
     */
    constructor(
        @Suppress("UNUSED_PARAMETER") isDownloaded: Boolean,
        @Suppress("UNUSED_PARAMETER") isProcessed: Boolean,
        @Suppress("UNUSED_PARAMETER") processedVideoUri: String?,
        videoId: String,
        id: Long,
        cachedWebpUri: String,
        cachedMp4Uri: String,
        title: String,
        subTitle: String,
        createdDate: LocalDateTime,
        publishedAt: ZonedDateTime,
    ) : this(videoId, id, cachedWebpUri, cachedMp4Uri, title, subTitle, createdDate, publishedAt, false, false, null)
}
