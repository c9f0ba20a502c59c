/*
 * Builds a FeedItem.MotionItem from a media.v1 motion. Most fields are copied unchanged, while the
 * audience, the timestamp and the effect are converted.
 */
package app.feed.mapper

import app.crashlytics.toZonedDateTime
import app.entity.MotionEffect
import app.feed.model.ActorItem
import app.feed.model.FeedItem
import app.proto.EffectType
import media.v1.Models

/**
 * collectionId must not be null, because the !! throws a NullPointerException otherwise. The title
 * and subtitle are copied raw, without the fallback that MotionConverter applies.
 */
fun toMotionItem(motion: Models.Motion, collectionId: Long?): FeedItem.MotionItem {
    return FeedItem.MotionItem(
        id = motion.id,
        collectionId = collectionId!!,
        title = motion.title,
        subtitle = motion.subTitle,
        previewUrl = motion.webpUrl,
        videoUrl = motion.mp4Url,
        actors = motion.personsList.map { ActorItem(it.personId, it.previewUrl) },
        isPro = motion.audience == Models.AudienceType.AUDIENCE_TYPE_BRO,
        publishedAt = motion.publishedAt.toZonedDateTime(),
        videoId = motion.videoId,
        animateCount = motion.statistics.swapCount,
        effect = when(motion.effect) {
            // Only the Halloween effect is kept, and any other effect becomes UNSPECIFIED.
            EffectType.MOTION_EFFECT_HALLOWEEN -> MotionEffect.HALLOWEEN
            else -> MotionEffect.UNSPECIFIED
        },
    )
}
