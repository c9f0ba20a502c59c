/*
 * Builds GalleryViewModel on real sources and checks two things: the state lists the recent photos
 * with the backend's popular content, and a refused gallery permission gives the denied effect.
 * The database is closed and the main dispatcher restored after each test. The internal
 * galleryViewModel helper joins the media store, the recent-photos table, an RpcChannel-backed
 * popular content source, remote flags from an empty shipped config and analytics into one model.
 */
package revive.app.feature.gallery.presentation

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.face.FaceDetectionConfig
import app.gallery.GalleryRepository
import app.gallery.media.MediaStoreImageSource
import app.gallery.state.GalleryEvent
import app.image.ImageLoader
import backend.stub.BackendStub
import concurrency.AppDispatchers
import concurrency.ApplicationScope
import content.ContentFactory
import features.flags.RemoteFeatureFlags
import gallery.data.source.PopularContentDataSourceImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import model.RecentPhoto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import permissions.PermissionType
import gallery.repository.PopularContentRepositoryImpl
import recent.RecentPhotosSourceImpl
import revive.app.db.ReviveDatabase
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.gallery.data.model.Source
import session.SessionHolder
import storage.MediaSaver
import stubs.analytics.EventLog
import transport.RpcChannel

@RunWith(RobolectricTestRunner::class)
class GalleryViewModelTest {
    @get:Rule
    val backend = BackendStub.Rule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = ReviveDatabase.build(context, "gallery-vm.db")
    /**
     * All three dispatchers are unconfined, so repository work runs on the calling thread.
     */
    private val dispatchers = AppDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined)

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() {
        Dispatchers.resetMain()
        db.close()
    }

    // Opening the picker lists the recent photos and the backend's popular photos; a refused
    // gallery permission leads to the denied state.
    @Test
    fun listsPhotosAndPopularContentThenReportsADeniedPermission() = runBlocking {
        // Writes a real file in the cache dir, so the recent photo's URI points to something that
        // exists.
        val photo = Uri.fromFile(File(context.cacheDir, "p.jpg").apply { writeText("x") })
        // Puts the file in the recent-photos table under the Gallery source code, before the view
        // model reads it.
        db.getRecentlyUsedPhotoDao().insertAll(listOf(RecentPhoto(photo.toString(), 1, Source.Gallery.code, photo)))
        val model = galleryViewModel(context, db, dispatchers)

        // Waits up to 10 s until both lists are non-empty; on timeout withTimeout throws and the
        // test fails.
        val state = withTimeout(10_000) { model.state.first { it.popularContentState.content.isNotEmpty() && it.galleryPhotos.isNotEmpty() } }
        // The gallery photos are exactly the inserted one.
        assertEquals(listOf(photo), state.galleryPhotos.map { it.uri })

        // Reports that the gallery permission was refused.
        model.sendEvent(GalleryEvent.OnPermissionResult(PermissionType.GALLERY, false))
        // Skips any other effects until the denied one arrives, within 5 s.
        assertEquals(PermissionDeniedEffect(PermissionType.GALLERY), withTimeout(5_000) { model.effectFlow.first { it is PermissionDeniedEffect } })
    }
}

/** The gallery's view model over [db], the device's media store and the backend stand-in. */
internal fun galleryViewModel(context: Application, db: ReviveDatabase, dispatchers: AppDispatchers) = GalleryViewModel(
    GalleryRepository(
        MediaStoreImageSource(context.contentResolver), RecentPhotosSourceImpl(db.getRecentlyUsedPhotoDao()),
        dispatchers, MediaSaver(context), ApplicationScope(SupervisorJob() + Dispatchers.Unconfined),
    ),
    FaceDetectionConfig(object : facedetection.FaceDetectionRepository {}, ImageLoader(context, dispatchers),
        object : app.gallery.media.MediaContentDataSource {}, null, dispatchers),
    PopularContentRepositoryImpl(PopularContentDataSourceImpl(RpcChannel()), dispatchers),
    ContentFactory(),
    RemoteFeatureFlags(app.config.SettingsStore(stubs.remoteconfig.ShippedConfigSource { emptyList() })),
    ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())),
)
