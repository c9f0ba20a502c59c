/*
 * Stores saved clips in a local data source and maps them to domain clips with their motion
 * attached. Creating the repository starts a background job in the application scope that fills in
 * missing motion video ids. save and deleteByUrl run on the IO dispatcher and return failures as a
 * Result instead of throwing. findAll resolves each clip's motion in a fixed order of fallbacks,
 * so rows the backfill has not reached yet still get their motion.
 */
package xp

import app.motion.model.MotionDataView
import revive.app.feature.profile.clips.domain.model.SavedClip
import collection.CollectionLocalDataSource
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import app.clips.data.SavedClipDataSource
import clips.SavedClipsRepository
import logging.AppLog as Logger
import mapper.SavedClipMapper
import mapping.toEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SavedClipsRepositoryImpl(
    private val dataSource: SavedClipDataSource,
    private val collectionLocalDataSource: CollectionLocalDataSource,
    private val mapper: SavedClipMapper,
    private val dispatchers: AppDispatchers,
    applicationScope: ApplicationScope,
) : SavedClipsRepository {

    init {
        // Backfills motion_video_id for saved clips that only reference a motion and a collection
        applicationScope.launch(dispatchers.io) {
            // Both ids are non-null for every row this filter keeps, so the requireNotNull calls
            // below cannot throw.
            val clipsToMigrate = dataSource.getAll().filter {
                it.motionVideoId.isNullOrEmpty() && it.motionId != null && it.collectionId != null
            }
            Logger.log("saved clips with null motion_video_id: ${clipsToMigrate.size}")
            val updated = clipsToMigrate.map { entity ->
                val motion = collectionLocalDataSource.findMotion(
                    id = requireNotNull(entity.motionId),
                    collectionId = requireNotNull(entity.collectionId),
                )
                // If the motion is not found, the id stays null, so the row matches this filter
                // again the next time the repository is created.
                entity.copy(motionVideoId = motion?.motion?.videoId)
            }
            dataSource.updateAll(updated)
        }
    }

    override suspend fun save(clip: SavedClip): Result<SavedClip> = withContext(dispatchers.io) {
        runCatching {
            // The returned clip takes its id from the insert result and copies every other field
            // from the input.
            val id = dataSource.insert(clip.toEntity())
            SavedClip(
                id = id,
                videoUrl = clip.videoUrl,
                height = clip.height,
                width = clip.width,
                motion = clip.motion,
                createdAt = clip.createdAt,
                isFav = clip.isFav,
                isPro = clip.isPro,
            )
        }
    }

    override suspend fun deleteByUrl(videoUrl: String): Result<Unit> = withContext(dispatchers.io) {
        runCatching {
            dataSource.deleteByUrl(videoUrl)
        }
    }

    override fun findAll(): Flow<List<SavedClip>> {
        return dataSource.observeAll().map { data ->
            data.map { entity ->
                val motionData: MotionDataView? = when {
                    // A stored video id wins. With no video id but motionId 5 and collectionId 2,
                    // the lookup tries motion 5 in collection 2, then motion 5 by id alone.
                    !entity.motionVideoId.isNullOrEmpty() -> {
                        collectionLocalDataSource.findByMotionVideoId(
                            motionVideoId = entity.motionVideoId,
                        )
                    }

                    entity.motionId != null && entity.collectionId != null -> {
                        collectionLocalDataSource.findMotion(
                            id = entity.motionId,
                            collectionId = entity.collectionId,
                        ) ?: collectionLocalDataSource.findById(entity.motionId)
                    }

                    entity.motionId != null -> {
                        collectionLocalDataSource.findById(id = entity.motionId)
                    }

                    else -> null
                }

                val motion = motionData?.let {
                    mapper.motionMapper.toMotion(it.motion, it.actors, false)
                }

                SavedClip(
                    id = entity.id,
                    videoUrl = entity.videoUrl,
                    height = entity.height,
                    width = entity.width,
                    motion = motion,
                    createdAt = entity.createdAt
                )
            }
        }.flowOn(dispatchers.io)
    }
}
