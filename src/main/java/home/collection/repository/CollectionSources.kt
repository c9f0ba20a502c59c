package home.collection.repository

import app.entity.ActorEntity
import app.lifecycle.AppLifecycle
import app.lifecycle.AppState
import app.motion.model.MotionDataView
import app.motion.model.MotionView
import com.google.protobuf.Timestamp
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import model.FeedCollection
import revive.app.feature.home.domain.model.Actor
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
data class CollectionRow(
    val id: Long,
    val title: String,
    val audience: Audience,
    val withSeeAll: Boolean,
    val sortIndex: Int,
    val nextCursor: String?,
) {
    val categoryId: Long get() = id
    val name: String get() = title
    val isPremium: Boolean get() = audience == Audience.BRO
}

/** One row of cover_view. */
data class CoverRow(
    val id: Long,
    val collectionId: Long,
    val sortIndex: Int,
    val title: String,
    val subtitle: String?,
    val previewUrl: String,
    val audience: Audience,
)

data class MotionLayout(val collection: CollectionRow, val motions: List<MotionDataView>)

data class CoverLayout(val collection: CollectionRow, val covers: List<CoverRow>)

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
    suspend fun insertMotion(categoryId: Long, motions: List<LayoutItem.Motion>)
    suspend fun insertCovers(covers: List<LayoutItem.Cover>)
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
    suspend fun saveLayoutMotions(motions: List<LayoutItem.Motion>)
}

val AppLifecycle.observeFlow: Flow<Boolean> get() = observeState().map { it == AppState.FOREGROUND }

val FeedCollectionItem.Motion.categoryId: Long get() = collectionId

val MotionDataView.videoMeta: List<ActorEntity> get() = actors

val MotionView.likesCount: Long get() = animateCount

val MotionView.createdAt: ZonedDateTime get() = createdDate.atZone(ZoneOffset.UTC)

fun Timestamp.toZoned(): ZonedDateTime = Instant.ofEpochSecond(seconds, nanos.toLong()).atZone(ZoneId.systemDefault())

suspend fun CollectionRemoteDataSource.load(categoryId: Long, size: Int, cursor: String?): FeedCollection =
    getLayoutCollection(categoryId, size, cursor)

suspend fun CollectionRemoteDataSource.fetch(bucket: String): List<FeedCollection> = getLayoutCollections(bucket)

/** Turns cached rows and backend motions into feed motions; the animate-count flag is read on each conversion. */
class MotionConverter(private val animateCountEnabled: () -> Boolean) {
    val isAnimateCountEnabled: Boolean get() = animateCountEnabled()

    fun toFeedMotionFromDto(motion: MotionView, videoMeta: List<ActorEntity>, isNew: Boolean) = FeedCollectionItem.Motion(
        id = motion.id,
        collectionId = motion.collectionId,
        previewUrl = motion.previewUrl,
        videoUrl = motion.videoUrl,
        title = motion.title,
        subtitle = motion.subtitle,
        actors = videoMeta.map { Actor(it.id, it.previewUrl) },
        isFavourite = motion.isFavourite,
        isPro = motion.isPro,
        publishedAt = motion.publishedAt,
        isNew = isNew,
        videoId = motion.videoId,
        isAnimateCountEnabled = isAnimateCountEnabled,
        animateCount = motion.animateCount,
        effect = motion.effect,
    )

    /** A motion fetched on its own has no collection: -666 stands for none. */
    fun toFeedMotion(response: media.v1.Models.Motion, isNew: Boolean, isLike: Boolean?) =
        toFeedMotion(FeedMapper.toLayoutMotion(response, NO_COLLECTION), isNew).copy(isFavourite = isLike ?: false)

    fun toFeedMotion(motion: LayoutItem.Motion, isNew: Boolean) = FeedCollectionItem.Motion(
        id = motion.id,
        collectionId = motion.collectionId,
        previewUrl = motion.previewUrl,
        videoUrl = motion.videoUrl,
        title = motion.title,
        subtitle = motion.subtitle,
        actors = motion.actors,
        isPro = motion.isPro,
        publishedAt = motion.publishedAt,
        isNew = isNew,
        videoId = motion.videoId,
        isAnimateCountEnabled = isAnimateCountEnabled,
        animateCount = motion.animateCount,
        effect = motion.effect,
    )

    companion object {
        const val NO_COLLECTION = -666L
    }
}
