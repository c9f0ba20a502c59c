package contract

import android.net.Uri

/** The photos the gallery screen lists. */
interface GalleryContract {
    /** Photos the user picked before, newest first, whose files still exist. */
    suspend fun getAllPhotos(): List<Uri>

    /** The device's photos from the media store. */
    suspend fun getRecentlyUsedPhotos(): Result<List<Uri>>
}
