package home.collection.repository

import collection.CollectionUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.home.domain.model.FeedCollectionItem

/** The feed's collections and motions, from the backend and the local cache. */
interface CollectionRepository : cp.CollectionRepository {

    suspend fun getCategoryInfoById(categoryId: Long): CategoryInfo?

    /** The ids of the motions the user keeps among the favourites, again after each change. */
    fun observeFavourites(): Flow<List<Long>>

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

    /** The home feed (the configured layout bucket) as it stands once fetched or cached. */
    suspend fun getCollections(): List<CollectionUiModel>

    suspend fun getCollections(bucket: String): List<CollectionUiModel> = observeCollection(bucket).first()

    /** The motion as cached in the collection (by motion id and collection id). */
    suspend fun getMotionById(motionId: Long, collectionId: Long): Result<FeedCollectionItem.Motion?>

    /** The motion straight from the backend. */
    suspend fun fetchMotion(videoId: String?, motionId: Long?): Result<FeedCollectionItem.Motion>

    suspend fun getCachedMotion(collectionId: Long, motionId: Long) = getMotionById(motionId, collectionId)

    suspend fun load(strategy: CollectionLoadStrategy) = loadCollection(strategy)

    /** The collection from the cache, or from the backend on a miss; null when neither has it. */
    suspend fun getCategory(collectionId: Long): CollectionUiModel? =
        loadCollection(CollectionLoadStrategy.Cache(collectionId, saveToCache = true)).getOrNull()

    suspend fun getCollectionItem(collectionId: Long) = getCategory(collectionId)

    suspend fun findCollection(collectionId: Long) = getCategory(collectionId)

    suspend fun getCollection(collectionId: Long) = getCategory(collectionId)

    suspend fun saveMotion(motion: FeedCollectionItem.Motion) = saveIfNotExists(motion)
}
