/*
 * Holds the same six fields as MotionCollectionCrossRef, as a separate type.
 */
package app.data.crossref

import app.entity.MotionEffect

data class UpdateMotionCollectionCrossRef(
    val motionVideoId: String,

    val collectionId: Long,

    val sortIndex: Int,

    val isPro: Boolean,

    val animateCount: Long,
    val effect: MotionEffect
)
