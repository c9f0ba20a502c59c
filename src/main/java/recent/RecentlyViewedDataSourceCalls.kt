package recent

import recent.source.RecentlyViewedDataSource

/** Marks the motion with this id in this collection as viewed. */
internal suspend fun RecentlyViewedDataSource.addByIds(actorId: Long, motionId: Long) = setMotionViewed(actorId, motionId)

/** Marks the motion with this video id as viewed. */
internal suspend fun RecentlyViewedDataSource.addByVideoId(videoId: String) = setMotionViewed(videoId)
