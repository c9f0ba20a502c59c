package app.feed.mapper

import app.crashlytics.toZonedDateTime
import app.entity.ActorEntity
import app.entity.MotionEffect
import app.feed.model.Audience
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
     * isFavourite always starts false here. A blank but non-empty subTitle becomes the title,
     * while the subtitle falls back to the fixed label.
     */
    fun toFeedMotion(
        feedMotion: Models.Motion,
        isNew: Boolean,
        collectionId: Long?
    ): FeedCollectionItem.Motion {
        // Title and subtitle swap. With title "A" and subTitle "B" the item shows "B" over "A";
        // with an empty subTitle it shows "A" over a fixed label.
        return FeedCollectionItem.Motion(
            id = feedMotion.id,
            // -666 is used when no collection id is given
            collectionId = collectionId ?: -666L,
            previewUrl = feedMotion.webpUrl,
            videoUrl = feedMotion.mp4Url,
            title = feedMotion.subTitle.ifEmpty { feedMotion.title },
            subtitle = if (feedMotion.subTitle.isNullOrBlank()) "Memology" else feedMotion.title,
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
        actors: List<ActorEntity>,
        motionIsNew: Boolean
    ): FeedCollectionItem.Motion {
        // Unlike toFeedMotion, a whitespace-only subtitle counts as present here, so the subtitle
        // becomes motion.title.
        return FeedCollectionItem.Motion(
            id = motion.id,
            collectionId = motion.collectionId,
            previewUrl = motion.previewUrl,
            videoUrl = motion.videoUrl,
            title = motion.subtitle.ifEmpty { motion.title },
            subtitle = if (motion.subtitle.isEmpty()) "Memology" else motion.title,
            actors = actors.map { Actor(it.id, it.previewUrl) },
            isFavourite = motion.isFavourite,
            isPro = motion.isPro,
            publishedAt = motion.publishedAt,
            isNew = motionIsNew,
            videoId = motion.videoId,
            isAnimateCountEnabled = source.isAnimateCountEnabled,
            animateCount = motion.animateCount,
            effect = motion.effect
        )
    }
}
