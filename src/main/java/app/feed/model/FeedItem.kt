package app.feed.model

import app.entity.MotionEffect
import java.time.ZonedDateTime

/** The audience enum under the name the feed mapper imports. */
typealias Audience = audience.Audience

/** A motion's actor (person id and preview) as the backend sends it. */
typealias ActorItem = revive.app.feature.home.domain.model.Actor

/** One item of a layout collection as the backend sends it and the local cache stores it. */
sealed interface FeedItem {
    val id: Long
    val collectionId: Long

    data class MotionItem(
        override val id: Long,
        override val collectionId: Long,
        val previewUrl: String,
        val videoUrl: String,
        val title: String,
        val subtitle: String,
        val actors: List<ActorItem>,
        val isPro: Boolean,
        val publishedAt: ZonedDateTime,
        val videoId: String,
        val animateCount: Long,
        val effect: MotionEffect,
    ) : FeedItem

    data class CoverItem(
        override val id: Long,
        override val collectionId: Long,
        val previewUrl: String,
        val title: String,
        val subtitle: String?,
        val audience: Audience,
    ) : FeedItem
}
