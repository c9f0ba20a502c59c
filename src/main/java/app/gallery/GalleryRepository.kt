/*
 * Keeps a table of recently used photos. Construction launches a background cleanup of that table.
 * addRecentPhotos copies picked images into a cache folder and records them with the current time;
 * source code 5 images keep their picked URI instead. getAllPhotos returns the stored entries
 * whose cached file still exists, and the cleanup uses the same isAvailable check. recentSource is
 * cast to RecentPhotosSourceImpl to reach its dao. getRecentlyUsedPhotos reads the media source
 * instead of the table.
 */
package app.gallery

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toFile
import model.RecentPhoto
import storage.MediaSaver
import logging.AppLog
import format.ImageFormat
import app.gallery.media.ImageSource
import recent.RecentPhotosSource
import recent.RecentPhotosSourceImpl
import contract.GalleryContract
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import revive.app.feature.gallery.data.model.ImageContentUiModel
import streams.Closeables
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryRepository(
    val mediaSource: ImageSource,
    recentSource: RecentPhotosSourceImpl,
    val dispatchers: AppDispatchers,
    val fileStorage: MediaSaver,
    applicationScope: ApplicationScope
): GalleryContract {

    val recentSource: RecentPhotosSource

    init {
        this.recentSource = recentSource

        // Cleanup runs on the io dispatcher in the application scope, so construction returns at
        // once and the work outlives any screen.
        applicationScope.launch(dispatchers.io) {

            val source = this@GalleryRepository.recentSource as RecentPhotosSourceImpl
            val loaded = source.dao.getAll()
            val urisToDelete: MutableList<String> = ArrayList()
            val existingPhotos: MutableList<RecentPhoto> = ArrayList()
            val non_existingPhotos: MutableList<RecentPhoto> = ArrayList()
            for (photo in loaded) {
                if (isAvailable(photo)) {
                    existingPhotos.add(photo)
                } else {
                    non_existingPhotos.add(photo)
                }
            }
            // Rows are removed by their original URI, while availability was judged by the cached
            // filePath.
            urisToDelete.addAll(non_existingPhotos.map { it.originalUri.toString() })
            //keep only 30 photos
            if (existingPhotos.size > 30) {
                // The comparator sorts by usedAt ascending, so take picks the oldest. With 34
                // available photos, the 4 earliest-used are queued for deletion and 30 remain.
                val sorted = existingPhotos.sortedWith(RecentPhotoComparator())
                val toDelete = sorted.take(existingPhotos.size - 30)
                urisToDelete.addAll(toDelete.map { it.originalUri.toString() })
            }
            //delete photos whose file is missing and the oldest ones over the limit
            source.dao.deleteByOriginalUris(urisToDelete)
        }
    }

    /**
     * Rows are gathered first and inserted in one call. runCatching turns an exception for any
     * photo into a failed Result, and none of the batch is inserted.
     */
    suspend fun addRecentPhotos(photos: ArrayList<ImageContentUiModel>): Result<Unit> = withContext(dispatchers.io) {
        runCatching {
            val toInsert = ArrayList<RecentPhoto>(photos.size)
            for (photo in photos) {
                val existing = (recentSource as RecentPhotosSourceImpl).dao.findByUriOrPath(photo.uri.toString())
                if (existing != null) {
                    // An already recorded photo reuses its cached file, source and original URI,
                    // so it is not copied again; only the use time is new.
                    toInsert.add(RecentPhoto(existing.filePath, System.currentTimeMillis(), existing.photoSource, existing.originalUri))
                } else {
                    val uri = copyToCache(photo).toString()
                    toInsert.add(RecentPhoto(uri, System.currentTimeMillis(), photo.source.code, photo.uri))
                }
            }
            (recentSource as RecentPhotosSourceImpl).dao.insertAll(toInsert)
        }
    }

    /**
     * Copies the image into cacheDir/recently_used_photos and returns the copy's file URI. For
     * source code 5 nothing is copied and the picked URI comes back unchanged.
     */
    fun copyToCache(photo: ImageContentUiModel): Uri {
        var fileUri = photo.uri

        if (photo.source.code != 5) {
            //copy local file to cache
            var targetCacheDir = File(fileStorage.context.cacheDir, "recently_used_photos")
            if (!targetCacheDir.exists()) {
                val new = targetCacheDir.mkdir()
                AppLog.logger.log(targetCacheDir.toString() + " does not exit, mkdir: " + new)
            }
            //copy this photo to cache
            val targetFileName = MediaSaver.fileNameFor(ImageFormat.IMAGE)
            val targetFile = File(targetCacheDir, targetFileName)

            var inputStream: InputStream? = null
            // Content URIs are opened through the ContentResolver, and a null stream becomes
            // FileNotFoundException. Any other scheme is read as a file, and toFile throws unless
            // the scheme is file.
            if (fileUri.scheme == ContentResolver.SCHEME_CONTENT) {
                inputStream = fileStorage.context.contentResolver.openInputStream(fileUri) ?: throw FileNotFoundException()
            } else {
                val toSave = fileUri.toFile()
                inputStream = FileInputStream(toSave)
            }
            var outputStream: FileOutputStream? = null
            try {
                outputStream = FileOutputStream(targetFile)
                inputStream.copyTo(outputStream)
                return Uri.fromFile(targetFile)
            } finally {
                Closeables.closeQuietly(inputStream)
                if (outputStream != null) {
                    Closeables.closeQuietly(outputStream)
                }
            }
        } else {
            return fileUri
        }
    }

    /**
     * Expects filePath to be a file URI as returned by copyToCache. toFile throws for any other
     * scheme, and that error reaches the caller.
     */
    fun isAvailable(photo: RecentPhoto): Boolean {
        var exists = true
        //photos of type 5 keep their original uri, so there is no cached file to check
        if (photo.photoSource != 5) {
            val photoUri = Uri.parse(photo.filePath)
            exists = photoUri.toFile().exists()
        }
        return exists
    }

    override suspend fun getAllPhotos(): List<Uri> = withContext(dispatchers.io) { GetRecentPhotosAction(this@GalleryRepository)() }

    override suspend fun getRecentlyUsedPhotos(): Result<List<Uri>> = withContext(dispatchers.io) {

        runCatching {
            mediaSource.loadImages().map { it.uri }
        }
    }
}
