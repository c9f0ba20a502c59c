package cp

import revive.app.feature.home.domain.model.FeedCollectionItem

/** The feed's collections and motions, from the backend and the local cache. */
interface CollectionRepository {

    /** Keeps the motion in the local cache so that its favourite flag can be stored. */
    suspend fun updateFavourite(motion: FeedCollectionItem.Motion)
}
