package app.collections.persistent

import app.favourites.data.FavouritesLocalDataSource
import kotlinx.coroutines.flow.map

/** The favourites as the local database keeps them. */
class FavouriteMotionsRepository(private val localDataSource: FavouritesLocalDataSource) : CollectionRepository {
    override fun observeFavourites() = localDataSource.observeFavourites().map { favourites -> favourites.map { it.motion.id } }
}
