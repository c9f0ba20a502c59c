package app.feed.mapper

import app.entity.MotionEffect
import app.proto.EffectType
import audience.Audience
import collection.CollectionUiModel
import home.collection.repository.CollectionRow
import home.collection.repository.CoverRow
import home.collection.repository.LayoutItem
import java.time.Instant
import java.time.ZoneId
import revive.app.feature.home.domain.model.Actor
import revive.app.feature.home.domain.model.FeedCollectionItem

/** Maps the backend's layout items and the cached rows to the feed's models. */
object FeedMapper {

    /** Unknown or unrecognized values map to UNSPECIFIED rather than failing. */
    fun audienceFromFeed(type: feed.v2.Models.AudienceType): Audience = when (type) {
        feed.v2.Models.AudienceType.AUDIENCE_TYPE_ALL -> Audience.ALL
        feed.v2.Models.AudienceType.AUDIENCE_TYPE_BRO -> Audience.BRO
        feed.v2.Models.AudienceType.AUDIENCE_TYPE_FREE -> Audience.FREE
        else -> Audience.UNSPECIFIED
    }

    fun audienceFromMedia(type: media.v1.Models.AudienceType): Audience = when (type) {
        media.v1.Models.AudienceType.AUDIENCE_TYPE_BRO -> Audience.BRO
        media.v1.Models.AudienceType.AUDIENCE_TYPE_ALL -> Audience.ALL
        media.v1.Models.AudienceType.AUDIENCE_TYPE_FREE -> Audience.FREE
        else -> Audience.UNSPECIFIED
    }

    /** A cover takes precedence over a motion if both are set; with neither set, null. */
    fun toFeedItem(item: feed.v2.Models.CollectionItem, collectionId: Long): LayoutItem? = when {
        item.hasCollectionCover() -> LayoutItem.Cover(
            id = item.collectionCover.id,
            collectionId = collectionId,
            previewUrl = item.collectionCover.previewUrl,
            title = item.collectionCover.title,
            subtitle = item.collectionCover.subTitle,
            audience = audienceFromFeed(item.collectionCover.audience),
        )
        item.hasMotion() -> toLayoutMotion(item.motion, collectionId)
        else -> null
    }

    /** publishedAt joins seconds and nanos into one instant in the device's zone. */
    fun toLayoutMotion(motion: media.v1.Models.Motion, collectionId: Long): LayoutItem.Motion = LayoutItem.Motion(
        id = motion.id,
        collectionId = collectionId,
        videoId = motion.videoId,
        previewUrl = motion.webpUrl,
        videoUrl = motion.mp4Url,
        title = motion.title,
        subtitle = motion.subTitle,
        actors = motion.personsList.map { Actor(it.personId, it.previewUrl) },
        isPro = audienceFromMedia(motion.audience) == Audience.BRO,
        publishedAt = Instant.ofEpochSecond(motion.publishedAt.seconds, motion.publishedAt.nanos.toLong())
            .atZone(ZoneId.systemDefault()),
        animateCount = motion.statistics.swapCount,
        effect = if (motion.effect == EffectType.MOTION_EFFECT_HALLOWEEN) MotionEffect.HALLOWEEN else MotionEffect.UNSPECIFIED,
    )

    /** The cacheable form of a feed motion; isNew, isFavourite and isPlaying are not stored. */
    fun toMotionEntity(motion: FeedCollectionItem.Motion): LayoutItem.Motion = LayoutItem.Motion(
        id = motion.id,
        collectionId = motion.collectionId,
        videoId = motion.videoId,
        previewUrl = motion.previewUrl,
        videoUrl = motion.videoUrl,
        title = motion.title,
        subtitle = motion.subtitle,
        actors = motion.actors,
        isPro = motion.isPro,
        publishedAt = motion.publishedAt,
        animateCount = motion.animateCount,
        effect = motion.effect,
    )

    /** hasNewMotions ignores covers, and an empty item list gives false. */
    fun toCollectionUi(dto: CollectionRow, motions: List<FeedCollectionItem>): CollectionUiModel = CollectionUiModel(
        id = dto.id,
        title = dto.title,
        sortIndex = dto.sortIndex,
        items = motions,
        withSeeAll = dto.withSeeAll,
        isPro = dto.audience == Audience.BRO,
        cursor = dto.nextCursor,
        hasNewMotions = motions.any { it is FeedCollectionItem.Motion && it.isNew },
    )

    fun toCoverItem(cover: CoverRow): FeedCollectionItem.Cover = FeedCollectionItem.Cover(
        id = cover.id,
        collectionId = cover.collectionId,
        previewUrl = cover.previewUrl,
        title = cover.title,
        subtitle = cover.subtitle,
        audience = cover.audience,
    )
}
