package revive.app.feature.preview.presentation

import feed.CollectionRepository

/** The motion of [collectionId] kept on the device, if it is there. */
internal suspend fun CollectionRepository.getMotionFromCache(motionId: Long, collectionId: Long) =
    getMotionById(motionId, collectionId)
