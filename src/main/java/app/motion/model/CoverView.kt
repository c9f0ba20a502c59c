/*
 * One cover of a collection: its order, titles, preview address, audience and creation time.
 */
package app.motion.model

import java.time.LocalDateTime
import app.audience.Audience

data class CoverView(
  val id: Long,
  val collectionId: Long,
  val sortIndex: Int,
  val title: String,
  val subtitle: String?,
  val previewUrl: String,
  val audience: Audience,
  val createdDate: LocalDateTime
)
