/*
 * Cover record whose id and creation time are fixed, while title, nullable subtitle, preview URL
 * and audience can be changed.
 */
package app.entity

import java.time.LocalDateTime
import ro.Audience

data class CoverEntity(
    val id: Long,
    var title: String,
    var subtitle: String?,
    var previewUrl: String,
    var audience: Audience,
    val createdDate: LocalDateTime,
)
