package recent

import revive.app.feature.home.domain.model.FeedCollectionItem

/** The motions the user opened last. */
interface RecentlyViewedMotionRepository {
    suspend fun addToRecentlyViewed(motion: FeedCollectionItem.Motion): Result<Unit>

    suspend fun findAll(): Result<List<FeedCollectionItem.Motion>>

    /** The name the animate screen records an opened motion by. */
    suspend fun add(motion: FeedCollectionItem.Motion) = addToRecentlyViewed(motion)
}
