package app.feed.mapper

import app.crashlytics.toZonedDateTime
import app.entity.ActorEntity
import app.entity.MotionEffect
import app.feed.mapper.FeedMapper.audienceFromMedia
import app.feed.model.Audience
import app.feed.model.FeedItem
import app.flag.FlagSource
import app.flag.FlagStore
import app.motion.model.MotionView
import app.proto.EffectType
import media.v1.Models
import revive.app.feature.home.domain.model.Actor
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * The animate-count flag is read on every conversion, so a change affects only items converted
 * afterwards.
 */
class MotionConverter(
    flagStore: FlagStore
) {
    private val source: FlagSource = flagStore

    /**
     * isFavourite always starts false here. A blank but non-empty title stays the title,
     * while the subtitle falls back to the fixed label.
     */
    fun toFeedMotion(
        feedMotion: Models.Motion,
        isNew: Boolean,
        collectionId: Long?
    ): FeedCollectionItem.Motion {
        // With title "A" and subTitle "B" the item shows "A" over "B";
        // with an empty title it shows "B" over a fixed label.
        return FeedCollectionItem.Motion(
            id = feedMotion.id,
            // -666 is used when no collection id is given
            collectionId = collectionId ?: -666L,
            previewUrl = feedMotion.webpUrl,
            videoUrl = feedMotion.mp4Url,
            title = feedMotion.title.ifEmpty { feedMotion.subTitle },
            subtitle = if (feedMotion.title.isNullOrBlank()) "Memology" else feedMotion.subTitle,
            actors = feedMotion.personsList.map { Actor(it.personId, it.previewUrl) },
            isFavourite = false,
            isPro = audienceFromMedia(feedMotion.audience) == Audience.BRO,
            publishedAt = feedMotion.publishedAt.toZonedDateTime(),
            isNew = isNew,
            videoId = feedMotion.videoId,
            isAnimateCountEnabled = source.isAnimateCountEnabled,
            animateCount = feedMotion.statistics.swapCount,
            effect = when(feedMotion.effect) {
                EffectType.MOTION_EFFECT_HALLOWEEN -> MotionEffect.HALLOWEEN
                else -> MotionEffect.UNSPECIFIED
            }
        )
    }

    fun toFeedMotionFromDto(
        motion: MotionView,
        videoMeta: List<ActorEntity>,
        isNew: Boolean
    ): FeedCollectionItem.Motion {
        // Unlike toFeedMotion, a whitespace-only title counts as present here, so the subtitle
        // stays motion.subtitle.
        return FeedCollectionItem.Motion(
            id = motion.id,
            collectionId = motion.collectionId,
            previewUrl = motion.previewUrl,
            videoUrl = motion.videoUrl,
            title = motion.title.ifEmpty { motion.subtitle },
            subtitle = if (motion.title.isEmpty()) "Memology" else motion.subtitle,
            actors = videoMeta.map { Actor(it.id, it.previewUrl) },
            isFavourite = motion.isFavourite,
            isPro = motion.isPro,
            publishedAt = motion.publishedAt,
            isNew = isNew,
            videoId = motion.videoId,
            isAnimateCountEnabled = source.isAnimateCountEnabled,
            animateCount = motion.animateCount,
            effect = motion.effect
        )
    }

    /** A motion of a fetched layout page, whose title and subtitle the repository has already settled. */
    fun toFeedMotion(motion: FeedItem.MotionItem, isNew: Boolean) = FeedCollectionItem.Motion(
        id = motion.id,
        collectionId = motion.collectionId,
        previewUrl = motion.previewUrl,
        videoUrl = motion.videoUrl,
        title = motion.title,
        subtitle = motion.subtitle,
        actors = motion.actors,
        isPro = motion.isPro,
        publishedAt = motion.publishedAt,
        isNew = isNew,
        videoId = motion.videoId,
        isAnimateCountEnabled = source.isAnimateCountEnabled,
        animateCount = motion.animateCount,
        effect = motion.effect,
    )
}
