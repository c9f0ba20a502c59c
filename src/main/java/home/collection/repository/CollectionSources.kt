package home.collection.repository

import app.crashlytics.toZonedDateTime
import app.feed.model.FeedItem
import app.entity.ActorEntity
import app.lifecycle.AppLifecycle
import app.lifecycle.AppState
import app.motion.model.MotionDataView
import app.motion.model.MotionView
import com.google.protobuf.Timestamp
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import model.FeedCollection
import revive.app.feature.home.domain.model.FeedCollectionItem

typealias CollectionUiModel = collection.CollectionUiModel
typealias Audience = audience.Audience
typealias AppLog = logging.AppLog
typealias FeedMapper = app.feed.mapper.FeedMapper
typealias CollectionRemoteDataSource = home.data.remote.CollectionRemoteDataSource
typealias MotionsRemoteDataSource = home.data.remote.MotionsRemoteDataSource
typealias ApplicationLifecycle = AppLifecycle
typealias RemoteHomeConfig = app.home.RemoteHomeConfig

/** A cached collection's own fields, as getCategoryInfoById hands them on. */
data class CategoryInfo(
    val categoryId: Long,
    val name: String,
    val sortIndex: Int,
    val isPremium: Boolean,
    val nextCursor: String?,
    val isBro: Boolean,
)

/** A motion not yet seen, published within the last day. */
data class NewMotionInfo(val videoId: String?, val id: Long)

/** One row of the layout_collection table. A sortIndex below 0 marks a collection outside the main layout. */
typealias CollectionRow = app.entity.LayoutCollectionEntity

val CollectionRow.nextCursor: String? get() = cursor
val CollectionRow.categoryId: Long get() = id
val CollectionRow.name: String get() = title
val CollectionRow.isPremium: Boolean get() = audience == Audience.BRO

/** One row of cover_view. */
typealias CoverRow = app.motion.model.CoverView

typealias MotionLayout = app.motion.model.LayoutMotionCollectionDataView

val MotionLayout.collection: CollectionRow get() = layoutCollection
val MotionLayout.motions: List<MotionDataView> get() = motionDataViews

typealias CoverLayout = app.motion.model.LayoutCoverCollectionDataView

val CoverLayout.collection: CollectionRow get() = layoutCollection
val CoverLayout.covers: List<CoverRow> get() = collections

/** When the layout of a bucket was last fetched (0 after a failed fetch). */
data class LayoutSync(val bucket: String, val lastTriedSyncTimestamp: Long)

/** The sync times of the layout buckets, kept for the app's lifetime. */
class LayoutCache {
    val timestamps = MutableStateFlow<Map<String, Long>>(emptyMap())
}

/** The cached layouts, motions and covers (Room tables layout_collection, motion_view, cover_view). */
interface CollectionLocalDataSource {
    /** The ids of the favourite motions, again after each change. */
    fun observeFavouriteIds(): Flow<List<Long>>
    suspend fun getCategoryInfo(categoryId: Long): CollectionRow?
    fun observeMotion(videoId: String): Flow<MotionDataView?>
    suspend fun isMotionExists(id: Long, categoryId: Long): Boolean
    suspend fun insertMotion(categoryId: Long, motions: List<FeedItem.MotionItem>)
    suspend fun insertCovers(covers: List<FeedItem.CoverItem>)
    suspend fun getAllCollections(): List<MotionLayout>
    suspend fun getAllCoverCollections(): List<CoverLayout>
    suspend fun getMotionByVideoId(videoId: String): MotionDataView?
    suspend fun getMotionById(motionId: Long): MotionDataView?
    suspend fun getMotionInCollection(motionId: Long, collectionId: Long): MotionDataView?
    suspend fun getMotion(motionId: Long, videoId: Long): MotionDataView?
    fun observeMotionLayouts(): Flow<List<MotionLayout>>
    fun observeCoverLayouts(): Flow<List<CoverLayout>>
    suspend fun getMotionLayout(categoryId: Long): MotionLayout?
    suspend fun getCoverLayout(categoryId: Long): CoverLayout?
    suspend fun replaceLayout(collection: FeedCollection)
    suspend fun saveLayouts(layouts: List<FeedCollection>)
    fun observeLayouts(): Flow<List<LayoutSync>>
    suspend fun getTimestamp(categoryId: String): Long
    suspend fun updateTimestamp(value: Long, categoryId: String)
}

/** The new_motions_info table: which motions count as new. */
interface NewMotionsLocalDataSource {
    fun observeAll(): Flow<List<NewMotionInfo>>
    suspend fun saveMotions(motions: List<FeedCollectionItem.Motion>): List<FeedCollectionItem.Motion>
    suspend fun saveMotion(motion: FeedCollectionItem.Motion)
    suspend fun saveLayoutMotions(motions: List<FeedItem.MotionItem>)
}

val AppLifecycle.observeFlow: Flow<Boolean> get() = observeState().map { it == AppState.FOREGROUND }

val FeedCollectionItem.Motion.categoryId: Long get() = collectionId

val MotionDataView.videoMeta: List<ActorEntity> get() = actors

/** The order a cached collection's motions are read back in: their place in the collection, as the feed shows them. */
val MotionView.likesCount: Long get() = sortIndex.toLong()

val MotionView.createdAt: ZonedDateTime get() = createdDate.atZone(ZoneOffset.UTC)

fun Timestamp.toZoned(): ZonedDateTime = toZonedDateTime()

suspend fun CollectionRemoteDataSource.load(categoryId: Long, size: Int, cursor: String?): FeedCollection =
    getLayoutCollection(categoryId, size, cursor)

suspend fun CollectionRemoteDataSource.fetch(bucket: String): List<FeedCollection> = getLayoutCollections(bucket)
