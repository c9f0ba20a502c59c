package cp

import revive.app.feature.home.domain.model.FeedCollectionItem

/** The favourite side of the collection repository (home.collection.repository.CollectionRepository has the rest). */
interface CollectionRepository {

    /** Keeps the motion in the local cache so that its favourite flag can be stored. */
    suspend fun updateFavourite(motion: FeedCollectionItem.Motion)
}
