package hq

/** Toggles the favourite flag of a stored motion; each call answers the new state. */
interface FavouritesRepository {

    suspend fun toggleFavourite(id: Long, collectionId: Long): Boolean

    suspend fun toggleFavouriteByVideoId(videoId: String): Boolean
}
