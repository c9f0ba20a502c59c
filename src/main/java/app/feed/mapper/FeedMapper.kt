/*
 * Converts between the protobuf feed and media models, the cached entities and the feed's UI
 * items. A layout collection item enters through toFeedItem and becomes a CoverItem, a MotionItem
 * or null. toCoverEntity and toStoredMotion then turn those items into database rows, and
 * toMotionEntity turns a UI motion back into a FeedItem.MotionItem. toCollectionUi and toCoverItem
 * build the UI models. No state is shared; the only outside inputs are the current clock and the
 * system time zone.
 */
package app.feed.mapper

import collection.CollectionUiModel
import app.entity.CoverEntity
import app.entity.LayoutCollectionEntity
import app.entity.MotionEffect
import app.entity.MotionEntity
import app.feed.model.ActorItem
import app.feed.model.Audience
import app.feed.model.FeedItem
import app.motion.model.CoverView
import app.proto.EffectType
import revive.app.feature.home.domain.model.FeedCollectionItem
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/** Maps the backend's layout items and the cached rows to the feed's models. */
object FeedMapper {

/**
 * Any value other than ALL, BRO or FREE, such as an unset or unknown audience, becomes
 * UNSPECIFIED.
 */
fun audienceFromFeed(type: feed.v2.Models.AudienceType): Audience {
    return when (type) {
        feed.v2.Models.AudienceType.AUDIENCE_TYPE_ALL -> Audience.ALL
        feed.v2.Models.AudienceType.AUDIENCE_TYPE_BRO -> Audience.BRO
        feed.v2.Models.AudienceType.AUDIENCE_TYPE_FREE -> Audience.FREE
        else -> Audience.UNSPECIFIED
    }
}

/**
 * This is the same mapping for the media.v1 enum, which is a separate type from the feed.v2
 * AudienceType.
 */
fun audienceFromMedia(type: media.v1.Models.AudienceType): Audience {
    return when (type) {
        media.v1.Models.AudienceType.AUDIENCE_TYPE_BRO -> Audience.BRO
        media.v1.Models.AudienceType.AUDIENCE_TYPE_ALL -> Audience.ALL
        media.v1.Models.AudienceType.AUDIENCE_TYPE_FREE -> Audience.FREE
        else -> Audience.UNSPECIFIED
    }
}

fun toCollectionUi(
    layout: LayoutCollectionEntity,
    motions: List<FeedCollectionItem>
): CollectionUiModel {
    // isPro is true only for a BRO audience. hasNewMotions is true when at least one Motion item
    // is flagged new, so an empty list or a list holding only covers gives false.
    return CollectionUiModel(
        id = layout.id,
        title = layout.title,
        sortIndex = layout.sortIndex,
        items = motions,
        withSeeAll = layout.withSeeAll,
        isPro = layout.audience == Audience.BRO,
        cursor = layout.cursor,
        hasNewMotions = motions.any { item ->
            item is FeedCollectionItem.Motion && item.isNew
        }
    )
}

/**
 * The cover view's fields are copied one to one, including its audience.
 */
fun toCoverItem(cover: CoverView): FeedCollectionItem.Cover {
    return FeedCollectionItem.Cover(
        id = cover.id,
        collectionId = cover.collectionId,
        previewUrl = cover.previewUrl,
        title = cover.title,
        subtitle = cover.subtitle,
        audience = cover.audience
    )
}

/**
 * createdDate is the device's local time at mapping, and the cover's collectionId is not carried
 * into the entity.
 */
fun toCoverEntity(cover: FeedItem.CoverItem): CoverEntity {
    return CoverEntity(
        id = cover.id,
        title = cover.title,
        subtitle = cover.subtitle,
        previewUrl = cover.previewUrl,
        audience = cover.audience,
        createdDate = LocalDateTime.now()
    )
}

/**
 * Although it is named for an entity, this returns a FeedItem.MotionItem; each actor keeps only
 * its id and preview URL.
 */
fun toMotionEntity(motion: FeedCollectionItem.Motion): FeedItem.MotionItem {
    return FeedItem.MotionItem(
        id = motion.id,
        collectionId = motion.collectionId,
        title = motion.title,
        subtitle = motion.subtitle,
        previewUrl = motion.previewUrl,
        videoUrl = motion.videoUrl,
        actors = motion.actors.map { ActorItem(it.id, it.previewUrl) },
        isPro = motion.isPro,
        publishedAt = motion.publishedAt,
        videoId = motion.videoId,
        animateCount = motion.animateCount,
        effect = motion.effect
    )
}

/**
 * The preview and video URLs are stored as the cached URIs, and the download and processing flags
 * start false. collectionId, actors, isPro, animateCount and effect are not kept in the row.
 */
fun toStoredMotion(motion: FeedItem.MotionItem): MotionEntity {
    return MotionEntity(
        videoId = motion.videoId,
        id = motion.id,
        cachedWebpUri = motion.previewUrl,
        cachedMp4Uri = motion.videoUrl,
        title = motion.title,
        subTitle = motion.subtitle,
        createdDate = LocalDateTime.now(),
        publishedAt = motion.publishedAt,
        isDownloaded = false,
        isProcessed = false,
        processedVideoUri = null
    )
}

/**
 * The cover is checked first, so an item reporting both a cover and a motion maps as a cover.
 */
fun toFeedItem(item: feed.v2.Models.CollectionItem, collectionId: Long): FeedItem? {
    return if (item.hasCollectionCover()) {
        FeedItem.CoverItem(
            id = item.collectionCover.id,
            collectionId = collectionId,
            previewUrl = item.collectionCover.previewUrl,
            title = item.collectionCover.title,
            subtitle = item.collectionCover.subTitle,
            audience = audienceFromFeed(item.collectionCover.audience)
        )
    } else if (item.hasMotion()) {
        // publishedAt combines the timestamp's seconds and nanos in the system default zone; for
        // example, seconds 0 with nanos 0 gives the epoch start in local time.
        FeedItem.MotionItem(
            id = item.motion.id,
            collectionId = collectionId,
            previewUrl = item.motion.webpUrl,
            videoUrl = item.motion.mp4Url,
            title = item.motion.title,
            subtitle = item.motion.subTitle,
            actors = item.motion.personsList.map { ActorItem(it.personId, it.previewUrl) },
            isPro = audienceFromMedia(item.motion.audience) == Audience.BRO,
            publishedAt = Instant.ofEpochSecond(
                item.motion.publishedAt.seconds,
                item.motion.publishedAt.nanos.toLong()
            ).atZone(ZoneId.systemDefault()),
            videoId = item.motion.videoId,
            animateCount = item.motion.statistics.swapCount,
            effect = when(item.motion.effect) {
                // Only the Halloween effect is recognised, and every other effect maps to
                // UNSPECIFIED.
                EffectType.MOTION_EFFECT_HALLOWEEN -> MotionEffect.HALLOWEEN
                else -> MotionEffect.UNSPECIFIED
            }
        )
    } else {
        // An item with neither a cover nor a motion yields null, which callers must skip.
        null
    }
}
}
