/*
 * One motion as listed, with media addresses, texts, favourite, pro and recently viewed flags,
 * ordering, times, animate count and effect.
 */
package app.motion.model

import app.entity.MotionEffect
import java.time.LocalDateTime
import java.time.ZonedDateTime

data class MotionView(
  val videoId: String,
  val id: Long,
  val collectionId: Long,
  val previewUrl: String,
  val videoUrl: String,
  val title: String,
  val subtitle: String,
  val isFavourite: Boolean,
  val sortIndex: Int,
  val isPro: Boolean,
  val createdDate: LocalDateTime,
  val publishedAt: ZonedDateTime,
  val isRecentlyViewed: Boolean,
  val viewedAt: LocalDateTime?,
  val animateCount: Long,
  val effect: MotionEffect,
)
