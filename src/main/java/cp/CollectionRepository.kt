package cp

import collection.CollectionUiModel
import home.collection.repository.CategoryInfo
import home.collection.repository.NewMotionInfo
import kotlinx.coroutines.flow.Flow
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.home.domain.model.FeedCollectionItem

/** The feed's collections and motions, from the backend and the local cache. */
interface CollectionRepository {

    /** Keeps the motion in the local cache so that its favourite flag can be stored. */
    suspend fun updateFavourite(motion: FeedCollectionItem.Motion)

    suspend fun getCategoryInfoById(categoryId: Long): CategoryInfo?

    fun observeMotion(videoId: String): Flow<FeedCollectionItem.Motion?>

    fun observeNewMotions(): Flow<List<NewMotionInfo>>

    suspend fun saveIfNotExists(motion: FeedCollectionItem.Motion): Result<Unit>

    suspend fun loadCollections(): Result<List<CollectionUiModel>>

    suspend fun getMotionById(videoId: String?, motionId: Long?): Result<FeedCollectionItem.Motion?>

    suspend fun loadCollection(strategy: CollectionLoadStrategy): Result<CollectionUiModel>

    suspend fun saveMotions(motions: List<FeedCollectionItem.Motion>): List<FeedCollectionItem.Motion>

    suspend fun readMotion(motionId: Long, videoId: Long): Result<FeedCollectionItem.Motion?>

    /** The feed of a layout bucket; a stale bucket is fetched before the first list. */
    fun observeCollection(label: String): Flow<List<CollectionUiModel>>

    suspend fun saveMotionIfNew(motion: FeedCollectionItem.Motion)
}
