/*
 * Serves home-feed collections and single motions, reading a local store first and falling back to
 * remote sources, and tracks which motions count as new. A background warm-up started at
 * construction, and the onStart hook of observeCollection, refresh stale layout buckets through
 * warmUpIfOutdated and warmUp. Those two write fetched layouts, a per-bucket sync timestamp and
 * layout motions into the local and new-motion stores. The one-shot loaders and the observed flows
 * read from the same stores. The new flag comes either from membership in the new-motion store or
 * from an item being under one day old, depending on the method.
 */
package home.collection.repository

import app.feed.model.FeedItem
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import app.feed.mapper.MotionConverter
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.home.domain.model.Actor
import revive.app.feature.home.domain.model.FeedCollectionItem

@OptIn(ExperimentalCoroutinesApi::class)
internal class CollectionRepositoryImpl(
    private val localDataSource: CollectionLocalDataSource,
    private val newMotionsDataSource: NewMotionsLocalDataSource,
    private val remoteDataSource: CollectionRemoteDataSource,
    private val motionsRemoteSource: MotionsRemoteDataSource,
    private val dispatchers: AppDispatchers,
    private val applicationLifecycle: ApplicationLifecycle,
    private val memoryCache: RemoteHomeConfig,
    private val mapper: MotionConverter,
    private val layoutCache: LayoutCache,
    applicationScope: ApplicationScope,
) : CollectionRepository {
    /**
     * Launched in the application scope rather than a caller's, so the warm-up collection keeps
     * running after construction without any caller awaiting it.
     */
    init {
        applicationScope.launch(dispatchers.io) {
            startupWarmUp()
        }
    }

    /**
     * Returns null when the local store has no row for the id; the last flag is true only when the
     * stored audience is BRO.
     */
    override suspend fun getCategoryInfoById(categoryId: Long): CategoryInfo? {
        return withContext(dispatchers.io) {
            localDataSource.getCategoryInfo(categoryId)?.let {
                CategoryInfo(
                    it.categoryId,
                    it.name,
                    it.sortIndex,
                    it.isPremium,
                    it.nextCursor,
                    it.audience == Audience.BRO,
                )
            }
        }
    }

    /**
     * A null motion from the store maps to null. combine re-emits whenever either the motion row
     * or the new-motion list changes, and the motion is marked new when any stored new motion has
     * the same videoId.
     */
    override fun observeMotion(videoId: String): Flow<FeedCollectionItem.Motion?> {
        return localDataSource
            .observeMotion(videoId)
            .distinctUntilChanged()
            .combine(observeNewMotions()) { motion, newMotions ->
                motion?.let {
                    mapper.toFeedMotionFromDto(
                        motion = it.motion,
                        videoMeta = it.videoMeta,
                        isNew = newMotions.any { newMotion -> newMotion.videoId == videoId },
                    )
                }
            }
            .flowOn(dispatchers.io)
    }

    /**
     * Keeps only videoId and id from each stored new-motion row, so callers can match by either
     * key.
     */
    override fun observeNewMotions(): Flow<List<NewMotionInfo>> {
        return newMotionsDataSource.observeAll().map {
            it.map { motion ->
                NewMotionInfo(
                    videoId = motion.videoId,
                    id = motion.id,
                )
            }
        }
    }

    /**
     * Existence is checked by the pair of motion id and category id, so the same motion may still
     * be inserted under a different category. Any exception is returned as a failed Result.
     */
    override suspend fun saveIfNotExists(motion: FeedCollectionItem.Motion): Result<Unit> {
        return withContext(dispatchers.io) {
            runCatching {
                if (!localDataSource.isMotionExists(motion.id, motion.categoryId)) {
                    localDataSource.insertMotion(
                        motion.categoryId,
                        listOf(FeedMapper.toMotionEntity(motion)),
                    )
                }
            }
        }
    }

    /**
     * Rethrows a failure from saveIfNotExists; on success it only ensures the motion is stored.
     */
    override suspend fun updateFavourite(motion: FeedCollectionItem.Motion) {
        saveIfNotExists(motion).getOrThrow()
    }

    /**
     * One-shot snapshot of every stored motion and cover collection, with failures returned as a
     * failed Result.
     */
    override suspend fun loadCollections(): Result<List<CollectionUiModel>> {
        return withContext(dispatchers.io) {
            runCatching {
                val motionCollections =
                    localDataSource.getAllCollections().map { item ->
                        val motions =
                            item.motions
                                .sortedBy { it.motion.likesCount }
                                .map {
                                    // Cached motions start with isNew false; the list returned by
                                    // saveMotions below, not this mapped list, becomes the
                                    // collection's items.
                                    mapper.toFeedMotionFromDto(
                                        motion = it.motion,
                                        videoMeta = it.videoMeta,
                                        isNew = false,
                                    )
                                }.let {
                                    newMotionsDataSource.saveMotions(it)
                                }
                        FeedMapper.toCollectionUi(
                            layout = item.collection,
                            motions = motions,
                        )
                    }
                // Covers are ordered by their own sortIndex before mapping.
                val coverCollections =
                    localDataSource.getAllCoverCollections().map { item ->
                        FeedMapper.toCollectionUi(
                            layout = item.collection,
                            motions =
                                item.covers
                                    .sortedBy { it.sortIndex }
                                    .map { FeedMapper.toCoverItem(it) },
                        )
                    }
                (coverCollections + motionCollections).sortedBy {
                    // sortedBy is stable, so on equal sortIndex a cover collection stays ahead of
                    // a motion collection because covers come first in the concatenation.
                    it.sortIndex
                }
            }
        }
    }

    /**
     * Looks up the local store first and asks the remote source only when that lookup yields
     * nothing.
     */
    override suspend fun getMotionById(
        videoId: String?,
        motionId: Long?,
    ): Result<FeedCollectionItem.Motion?> {
        return withContext(dispatchers.io) {
            runCatching {
                val liveMotion =
                    when {
                        // A non-empty videoId wins over motionId; if both are missing, no local
                        // lookup runs and the remote call receives the values as passed.
                        !videoId.isNullOrEmpty() -> localDataSource.getMotionByVideoId(videoId)
                        motionId != null -> localDataSource.getMotionById(motionId)
                        else -> null
                    }
                // One reference time serves both branches. For example, a motion created 23 hours
                // ago is new, since now minus one day is before its creation time; one created 25
                // hours ago is not.
                val now = ZonedDateTime.now()
                liveMotion
                    ?.let {
                        AppLog.logger.debug(
                            "motion from db is not null, id: ${it.motion.id}, videoId: ${it.motion.videoId}",
                        )
                        mapper.toFeedMotionFromDto(
                            motion = it.motion,
                            videoMeta = it.videoMeta,
                            isNew = now.minusDays(1L).isBefore(it.motion.createdAt),
                        )
                    }
                    ?: motionsRemoteSource
                        .getMotionById(
                            videoId,
                            motionId,
                        )
                        .let {
                            AppLog.logger.debug("motion from network id: ${it.id}, videoId: ${it.videoId}")
                            // A motion fetched this way belongs to no collection, so collectionId
                            // is null.
                            mapper.toFeedMotion(
                                it,
                                isNew = now.minusDays(1L).isBefore(it.publishedAt.toZoned()),
                                collectionId = null,
                            )
                        }
            }
        }
    }

    /**
     * Here the new flag comes from a single snapshot of the new-motion store by id, not from age.
     * The result is null when the motion is not stored in that collection.
     */
    override suspend fun getMotionById(motionId: Long, collectionId: Long): Result<FeedCollectionItem.Motion?> {
        return withContext(dispatchers.io) {
            runCatching {
                val isNew = observeNewMotions().first().any { it.id == motionId }
                localDataSource.getMotionInCollection(motionId, collectionId)?.let {
                    mapper.toFeedMotionFromDto(motion = it.motion, videoMeta = it.videoMeta, isNew = isNew)
                }
            }
        }
    }

    /**
     * Always calls the remote source and stores nothing; new means published within the last day.
     */
    override suspend fun fetchMotion(videoId: String?, motionId: Long?): Result<FeedCollectionItem.Motion> {
        return withContext(dispatchers.io) {
            runCatching {
                val motion = motionsRemoteSource.getMotionById(videoId, motionId)
                mapper.toFeedMotion(
                    motion,
                    isNew = ZonedDateTime.now().minusDays(1L).isBefore(motion.publishedAt.toZoned()),
                    collectionId = null,
                )
            }
        }
    }

    /**
     * Exceptions from either strategy are captured into the returned Result.
     */
    override suspend fun loadCollection(strategy: CollectionLoadStrategy): Result<CollectionUiModel> {
        return withContext(dispatchers.io) {
            runCatching {
                when (strategy) {
                    is CollectionLoadStrategy.Cache ->
                        loadFromCache(strategy)

                    is CollectionLoadStrategy.Remotely ->
                        loadCollectionRemotely(strategy)
                }
            }
        }
    }

    /**
     * Delegates without switching to the io dispatcher and returns the list the new-motion store
     * gives back.
     */
    override suspend fun saveMotions(motions: List<FeedCollectionItem.Motion>): List<FeedCollectionItem.Motion> {
        return newMotionsDataSource.saveMotions(motions)
    }

    /**
     * Unlike getMotionById, videoId here is a Long and both keys go to the store together; new
     * means created within the last day.
     */
    override suspend fun readMotion(
        motionId: Long,
        videoId: Long,
    ): Result<FeedCollectionItem.Motion?> {
        return withContext(dispatchers.io) {
            runCatching {
                localDataSource
                    .getMotion(
                        motionId = motionId,
                        videoId = videoId,
                    )?.let {
                        val now = ZonedDateTime.now()
                        mapper.toFeedMotionFromDto(
                            motion = it.motion,
                            videoMeta = it.videoMeta,
                            isNew = now.minusDays(1L).isBefore(it.motion.createdAt),
                        )
                    }
            }
        }
    }

    /**
     * The label is used as the bucket key for warmUpIfOutdated, which runs each time the flow is
     * collected, before layouts are observed. Motions are marked new by id match against the
     * new-motion store.
     */
    override fun observeCollection(label: String): Flow<List<CollectionUiModel>> {
        val motionCollections =
            combine(
                localDataSource.observeMotionLayouts().onStart {
                    warmUpIfOutdated(label)
                },
                observeNewMotions(),
            ) { layouts, newMotions ->
                layouts.map { layout ->
                    FeedMapper.toCollectionUi(
                        layout = layout.collection,
                        motions =
                            layout.motions.map {
                                mapper.toFeedMotionFromDto(
                                    motion = it.motion,
                                    videoMeta = it.videoMeta,
                                    isNew = newMotions.any { newMotion -> newMotion.id == it.motion.id },
                                )
                            },
                    )
                }
            }
        // Cover layouts do not depend on new motions, so they are observed separately and keep the
        // stored cover order.
        val coverCollections =
            localDataSource.observeCoverLayouts().mapLatest { layouts ->
                layouts.map { layout ->
                    FeedMapper.toCollectionUi(
                        layout = layout.collection,
                        motions = layout.covers.map { FeedMapper.toCoverItem(it) },
                    )
                }
            }
        // Emits only after both sources have emitted at least once, then on every change of
        // either, with ties in sortIndex keeping covers first.
        return combine(motionCollections, coverCollections) { motions, covers ->
            (covers + motions).sortedBy { it.sortIndex }
        }.flowOn(dispatchers.io)
    }

    /**
     * Passes the home layout bucket held by memoryCache to the overload that takes a bucket.
     */
    override suspend fun getCollections(): List<CollectionUiModel> = getCollections(memoryCache.homeLayoutBucket)

    override suspend fun saveMotionIfNew(motion: FeedCollectionItem.Motion) {
        newMotionsDataSource.saveMotion(motion)
    }

    /**
     * Local category info is read before the remote page only to supply sortIndex and the premium
     * and audience flags of the result.
     */
    private suspend fun loadCollectionRemotely(strategy: CollectionLoadStrategy.Remotely): CollectionUiModel {
        val collection = localDataSource.getCategoryInfo(strategy.categoryId)
        val result =
            remoteDataSource.load(
                categoryId = strategy.categoryId,
                size = strategy.size,
                cursor = strategy.cursor,
            )
        val layoutItems = result.layout.items
        val items: List<FeedCollectionItem> =
            when {
                // An empty page satisfies all and takes this branch. A page mixing motion and
                // cover items matches neither branch and yields no items.
                layoutItems.all { it is FeedItem.MotionItem } -> {
                    val motions = layoutItems.filterIsInstance<FeedItem.MotionItem>()
                    // Layout motions reach the new-motion store even when saveToCache is false.
                    newMotionsDataSource.saveLayoutMotions(motions)
                    if (strategy.saveToCache) {
                        localDataSource.insertMotion(
                            strategy.categoryId,
                            motions,
                        )
                        // The layout is replaced only after its motions are inserted, in the same
                        // order as in the cover branch below.
                        localDataSource.replaceLayout(result)
                    }
                    val now = ZonedDateTime.now()
                    motions.map {
                        val isNew = now.minusDays(1L).isBefore(it.publishedAt)
                        // Without a title the author's name is shown as title under a default author
                        val title = if (it.title.isEmpty()) it.subtitle else it.title
                        val author = if (it.title.isEmpty()) "Sample Studio" else it.subtitle
                        // For example, an item with empty title and subtitle X becomes title X
                        // with the default author as subtitle; an item with a title keeps both
                        // fields.
                        mapper.toFeedMotion(it.copy(title = title, subtitle = author), isNew)
                    }
                }

                layoutItems.all { it is FeedItem.CoverItem } -> {
                    val covers = layoutItems.filterIsInstance<FeedItem.CoverItem>()
                    if (strategy.saveToCache) {
                        localDataSource.insertCovers(covers)
                        localDataSource.replaceLayout(result)
                    }
                    covers.map {
                        FeedCollectionItem.Cover(
                            id = it.id,
                            collectionId = it.collectionId,
                            previewUrl = it.previewUrl,
                            title = it.title,
                            subtitle = it.subtitle,
                            audience = it.audience,
                        )
                    }
                }

                else -> emptyList()
            }
        // Without local category info, sortIndex falls back to 0 and both flags are false. The
        // last value is true when any item is a motion marked new.
        return CollectionUiModel(
            result.id,
            result.name,
            collection?.sortIndex ?: 0,
            items,
            collection != null && collection.isPremium,
            collection != null && collection.audience == Audience.BRO,
            result.nextCursor,
            items.any { it is FeedCollectionItem.Motion && it.isNew },
        )
    }

    /**
     * Order of fallbacks: a non-empty motion layout, then, only when no motion layout row exists,
     * a non-empty cover layout, and otherwise a remote page.
     */
    private suspend fun loadFromCache(strategy: CollectionLoadStrategy.Cache): CollectionUiModel {
        val motionLayout = localDataSource.getMotionLayout(strategy.categoryId)
        motionLayout?.motions?.takeIf {
            it.isNotEmpty()
        }?.let { motionEntities ->
            val motions =
                motionEntities
                    .sortedBy { it.motion.likesCount }
                    .map {
                        mapper.toFeedMotionFromDto(
                            motion = it.motion,
                            videoMeta = it.videoMeta,
                            isNew = false,
                        )
                    }
            // This return leaves loadFromCache directly from inside the let, so the later steps
            // never run for a non-empty motion layout.
            return newMotionsDataSource.saveMotions(motions).let {
                FeedMapper.toCollectionUi(
                    motionLayout.collection,
                    it,
                )
            }
        }
        // When a motion layout exists but is empty, its cursor is used and cover layouts are not
        // consulted.
        val cursor =
            if (motionLayout == null) {
                val coverLayout = localDataSource.getCoverLayout(strategy.categoryId)
                coverLayout?.covers
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { covers ->
                        return FeedMapper.toCollectionUi(
                            layout = coverLayout.collection,
                            motions =
                                covers
                                    .sortedBy { it.sortIndex }
                                    .map { FeedMapper.toCoverItem(it) },
                        )
                    }
                coverLayout?.collection?.nextCursor
            } else {
                motionLayout.collection?.nextCursor
            }
        // The remote fallback always saves to cache, so a following Cache request for the same
        // category can be answered locally.
        return loadCollectionRemotely(
            CollectionLoadStrategy.Remotely(
                size = 20,
                categoryId = strategy.categoryId,
                cursor = cursor,
                saveToCache = true,
            ),
        )
    }

    /**
     * Warm-ups run only while the app is in the foreground; in the background the combined list is
     * empty and nothing is emitted. Each layout is emitted on its own, and only consecutive
     * layouts with different lastTriedSyncTimestamp pass. Each warm-up finishes before the next
     * layout is handled.
     */
    private suspend fun startupWarmUp() {
        // Layout lists are flattened into single layouts, and each one that survives the timestamp
        // filter is checked for staleness in turn.
        combine(
            localDataSource.observeLayouts(),
            applicationLifecycle.observeFlow,
        ) { layouts, foreground ->
            if (foreground) layouts else emptyList()
        }.flatMapLatest { layouts ->
            flowOf(*layouts.toTypedArray())
        }.distinctUntilChanged { old, new ->
            old.lastTriedSyncTimestamp == new.lastTriedSyncTimestamp
        }.onEach {
            warmUpIfOutdated(it.bucket)
        }.collect()
    }

    /**
     * Staleness is measured against the stored timestamp. For example, a timestamp of 0 is always
     * outdated, while one written 29 minutes ago is skipped until the 30-minute TTL passes.
     */
    private suspend fun warmUpIfOutdated(categoryId: String) {
        val now = System.currentTimeMillis()
        val timestamp = localDataSource.getTimestamp(categoryId)
        val isOutdated = now - timestamp >= CACHE_TTL_MILLIS
        AppLog.logger.debug("is layout outdated: $isOutdated")
        if (!isOutdated)
            return
        warmUp(categoryId)
    }

    /**
     * The timestamp advances only when the fetch returned layouts, yet layout motions and layouts
     * are saved even for an empty fetch. Errors are logged and returned, not thrown.
     */
    internal suspend fun warmUp(categoryId: String): Result<Unit> {
        val result =
            withContext(dispatchers.io) {
                runCatching {
                    val layouts = remoteDataSource.fetch(categoryId)
                    if (layouts.isNotEmpty()) {
                        localDataSource.updateTimestamp(
                            value = System.currentTimeMillis(),
                            categoryId = categoryId,
                        )
                    }
                    newMotionsDataSource.saveLayoutMotions(
                        layouts.flatMap {
                            it.layout.items
                                .filterIsInstance<FeedItem.MotionItem>()
                        },
                    )
                    localDataSource.saveLayouts(layouts)
                    Unit
                }
            }
        result.exceptionOrNull()?.let { throwable ->
            AppLog.logger.error(
                throwable = throwable,
                message = "warmup bucket $categoryId failed",
            )
            // Resets the bucket's timestamp to 0 so the next warmUpIfOutdated call treats it as
            // outdated and fetches again.
            localDataSource.updateTimestamp(
                value = DEFAULT_LABEL.toLong(),
                categoryId = categoryId,
            )
        }
        return result
    }

    /**
     * Delegates directly to the local store without a dispatcher switch.
     */
    override fun observeFavourites() = localDataSource.observeFavouriteIds()

    companion object {
        // Thirty minutes, which is 1,800,000 milliseconds.
        private val CACHE_TTL_MILLIS = TimeUnit.MINUTES.toMillis(30)
        // Used as the timestamp written after a failed warm-up.
        private const val DEFAULT_LABEL = 0
    }
}
