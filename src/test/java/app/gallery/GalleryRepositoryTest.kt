/*
 * Tests GalleryRepository over a real ReviveDatabase, the MediaStore image source and Unconfined
 * dispatchers. One test seeds recent photos and checks the pruning done when the repository is
 * built. The other adds the same picked photo twice and checks that one cached copy remains.
 */
package app.gallery

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import app.gallery.media.MediaStoreImageSource
import model.RecentPhoto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recent.RecentPhotosSourceImpl
import revive.app.db.ReviveDatabase
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.gallery.data.model.Source
import storage.MediaSaver

@RunWith(RobolectricTestRunner::class)
class GalleryRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val db = ReviveDatabase.build(context, "gallery.db")
    /**
     * All three dispatchers are Unconfined, so repository work runs on the calling thread.
     */
    private val dispatchers = AppDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined)
    /**
     * appJob parents the application scope, so the test can join the work the repository launches
     * there.
     */
    private val appJob = SupervisorJob()

    /**
     * Closes the database after each test.
     */
    @After
    fun close() = db.close()

    private fun repository() = GalleryRepository(
        MediaStoreImageSource(context.contentResolver),
        RecentPhotosSourceImpl(db.getRecentlyUsedPhotoDao()),
        dispatchers,
        MediaSaver(context),
        ApplicationScope(appJob + Dispatchers.Unconfined),
    )

    // Opening the repository forgets photos whose cached file is gone and keeps the 30 newest.
    @Test
    fun prunesMissingAndOldestRecentPhotos() = runBlocking(Dispatchers.IO) {
        val dao = db.getRecentlyUsedPhotoDao()
        val photos = (1..32).map { i ->
            val file = File(context.cacheDir, "p$i.jpg").apply { writeText("x") }
            RecentPhoto(Uri.fromFile(file).toString(), i.toLong(), Source.Gallery.code, Uri.parse("content://media/$i"))
        }
        // Its file is never written, so this entry points at a missing file.
        val gone = RecentPhoto(Uri.fromFile(File(context.cacheDir, "gone.jpg")).toString(), 99, 1, Uri.parse("content://media/99"))
        dao.insertAll(photos + gone)

        val repository = repository()
        // Waits for the pruning that building the repository launched in the application scope.
        appJob.children.forEach { it.join() }
        val recent = repository.getAllPhotos()

        // The 32 photos, with times 1 to 32, leave the 30 newest, 32 down to 3, newest first.
        // Photos 1 and 2 and the missing one are dropped.
        assertEquals((32 downTo 3).map { Uri.fromFile(File(context.cacheDir, "p$it.jpg")) }, recent)
    }

    // A picked photo is copied to the cache once; picking it again only renews its time.
    @Test
    fun pickedPhotoIsCopiedOnce() = runBlocking(Dispatchers.IO) {
        val original = File(context.filesDir, "picked.jpg").apply { writeText("photo") }
        val picked = ImageContentUiModel.UserContent(Uri.fromFile(original), true, Source.UserGallery)
        val repository = repository()

        // getOrThrow makes a failed add fail the test.
        repository.addRecentPhotos(arrayListOf(picked)).getOrThrow()
        repository.addRecentPhotos(arrayListOf(picked)).getOrThrow()

        // single fails unless both adds left exactly one recent photo.
        val copy = File(repository.getAllPhotos().single().path!!)
        assertEquals("photo", copy.readText())
        // The copy lives in the cache's recently_used_photos folder, not at the original path.
        assertEquals(File(context.cacheDir, "recently_used_photos"), copy.parentFile)
    }
}
