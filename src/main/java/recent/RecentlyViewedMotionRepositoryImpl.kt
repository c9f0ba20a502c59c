/*
 * Records and lists recently viewed motions through a data source. Each call runs on the IO
 * dispatcher, and its outcome comes back as a Result rather than a thrown error. Adding picks one
 * of two keys: the video id, or a pair of actor and collection ids. Listing turns each stored
 * record back into a feed motion with the converter.
 */
package recent

import app.feed.mapper.MotionConverter
import kotlinx.coroutines.withContext
import concurrency.AppDispatchers
import repository.RecentlyViewedMotionRepository
import recent.source.RecentlyViewedDataSource
import revive.app.feature.home.domain.model.FeedCollectionItem

internal class RecentlyViewedMotionRepositoryImpl(
    private val dataSource: RecentlyViewedDataSource,
    private val helper: MotionConverter,
    private val dispatchers: AppDispatchers,
) : RecentlyViewedMotionRepository {
    override suspend fun addToRecentlyViewed(motion: FeedCollectionItem.Motion): Result<Unit> {
        return withContext(dispatchers.io) {
            try {
                // When videoId is empty, the motion is keyed by ids instead: its id is passed as
                // actorId and its collectionId as motionId.
                if (motion.videoId.isEmpty()) {
                    dataSource.addByIds(
                        actorId = motion.id,
                        motionId = motion.collectionId
                    )
                } else {
                    dataSource.addByVideoId(videoId = motion.videoId)
                }
                Result.success(Unit)
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    override suspend fun findAll(): Result<List<FeedCollectionItem.Motion>> {
        return withContext(dispatchers.io) {
            try {
                // Every motion in the list is built with isNew set to false.
                Result.success(
                    dataSource.findAll().map { dto ->
                        helper.toFeedMotionFromDto(
                            motion = dto.motion,
                            videoMeta = dto.actors,
                            isNew = false,
                        )
                    }
                )
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }
}
