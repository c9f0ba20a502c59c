package app.collections.persistent

import kotlinx.coroutines.flow.Flow

/** The motions the user keeps among the favourites. */
interface CollectionRepository {
    /** The ids of the favourite motions, again after each change. */
    fun observeFavourites(): Flow<List<Long>>
}
