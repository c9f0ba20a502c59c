/*
 * Records a motion's seen flag and its publication time as a Long.
 */
package app.entity

data class NewMotionInfoEntity(
    val motionId: Long,
    val isSeen: Boolean,
    val publishedAt: Long,
)
