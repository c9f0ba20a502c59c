package hq

import app.favourites.data.FavouritesLocalDataSource

/** The favourite toggles over the local database; a motion that isn't stored fails the toggle. */
class LocalFavouritesRepository(private val dataSource: FavouritesLocalDataSource) : FavouritesRepository {

    override suspend fun toggleFavourite(id: Long, collectionId: Long): Boolean =
        dataSource.toggleFavouriteByIds(id, collectionId) ?: throw NoSuchElementException("motion $id in $collectionId")

    override suspend fun toggleFavouriteByVideoId(videoId: String): Boolean =
        dataSource.toggleFavouriteByUrl(videoId) ?: throw NoSuchElementException("motion $videoId")
}
