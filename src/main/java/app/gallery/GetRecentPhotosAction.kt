/*
 * Lists the stored recent photos, drops those whose cached file is gone, and returns their file
 * paths as URIs.
 */
package app.gallery

import android.net.Uri
import recent.RecentPhotosSourceImpl

class GetRecentPhotosAction(private val repository: GalleryRepository) {

    suspend operator fun invoke(): List<Uri> {
        val source = repository.recentSource as RecentPhotosSourceImpl

        return source.dao.getAll().filter(repository::isAvailable).map { Uri.parse(it.filePath) }
    }
}
