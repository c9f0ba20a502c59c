/*
 * Links a motion video to a collection with order, pro flag, animate count and effect.
 */
package app.data.crossref

import app.entity.MotionEffect

data class MotionCollectionCrossRef(
    val motionVideoId: String,

    val collectionId: Long,

    val sortIndex: Int,

    val isPro: Boolean,

    val animateCount: Long,
    val effect: MotionEffect
)
