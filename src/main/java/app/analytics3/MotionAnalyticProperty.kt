/*
 * Copies a feed motion's fields into a flat analytics value, carrying the motion's new flag across
 * as isViewedAsNew.
 */
package app.analytics3

import revive.app.feature.home.domain.model.FeedCollectionItem

data class MotionAnalyticProperty(
    val id: Long,
    val videoId: String,
    val title: String,
    val isPro: Boolean,
    val isViewedAsNew: Boolean,
) {
    constructor(motion: FeedCollectionItem.Motion) : this(
        id = motion.id,
        videoId = motion.videoId,
        title = motion.title,
        isPro = motion.isPro,
        isViewedAsNew = motion.isNew,
    )
}
