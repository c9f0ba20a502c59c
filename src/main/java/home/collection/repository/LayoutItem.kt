package home.collection.repository

import app.entity.MotionEffect
import java.time.ZonedDateTime
import revive.app.feature.home.domain.model.Actor

/** One item of a layout collection as the backend sends it and the local cache stores it. */
sealed interface LayoutItem {
    val id: Long
    val collectionId: Long

    data class Motion(
        override val id: Long,
        override val collectionId: Long,
        val videoId: String,
        val previewUrl: String,
        val videoUrl: String,
        val title: String,
        val subtitle: String,
        val actors: List<Actor>,
        val isPro: Boolean,
        val publishedAt: ZonedDateTime,
        val animateCount: Long,
        val effect: MotionEffect,
    ) : LayoutItem

    data class Cover(
        override val id: Long,
        override val collectionId: Long,
        val previewUrl: String,
        val title: String,
        val subtitle: String?,
        val audience: audience.Audience,
    ) : LayoutItem
}
