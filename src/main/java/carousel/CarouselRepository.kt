package carousel

import collection.CollectionItemUiModel
import collection.CollectionUiModel
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.home.domain.model.FeedCollectionItem

/** The carousel's motions: one cached motion, a collection page by page, or a motion by its ids. */
interface CarouselRepository {

    suspend fun getCachedMotion(collectionId: Long, motionId: Long): Result<FeedCollectionItem.Motion?>

    /** One page of the collection with the cursor of the next page. */
    suspend fun load(strategy: CollectionLoadStrategy): Result<CollectionUiModel>

    suspend fun getMotionById(videoId: String?, motionId: Long?): Result<FeedCollectionItem.Motion?>

    /** The collection without its items; null when unknown. */
    suspend fun getCollection(collectionId: Long): CollectionItemUiModel?
}

/** A pro collection is restricted to subscribers. */
val CollectionItemUiModel.isRestricted: Boolean get() = isPro

val CollectionUiModel.nextCursor: String? get() = cursor
