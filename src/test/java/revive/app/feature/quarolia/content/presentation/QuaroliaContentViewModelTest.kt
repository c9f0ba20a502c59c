/*
 * Checks QuaroliaContentViewModel's two reactions. A photo chosen in the system gallery becomes a
 * navigation effect to the preview screen, wrapping that Uri. Selecting tab 1 leaves only that tab
 * selected. Only analytics is passed in.
 */
package revive.app.feature.quarolia.content.presentation

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import app.gallery.events.GalleryEffect
import app.gallery.events.GalleryEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.preview.data.model.ImageContent
import session.SessionHolder
import stubs.analytics.EventLog

@RunWith(RobolectricTestRunner::class)
class QuaroliaContentViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    @Test
    fun aPickedPhotoGoesToProcessingAndATabTapSelectsOnlyThatTab() = runBlocking {
        val model = QuaroliaContentViewModel(ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())))
        // Only compared by equality, so it need not point at real media.
        val photo = Uri.parse("content://media/1")
        model.sendEvent(GalleryEvent.NativeGalleryContentSelected(photo))
        // The effect must carry the same Uri, wrapped as AndroidUri.
        assertEquals(GalleryEffect.NavigateToPreviewScreen(ImageContent.AndroidUri(photo)), model.effectFlow.first())

        model.sendEvent(GalleryEvent.OnTabSelected(1))
        // Two tabs; index 1 is the second, and only it is selected.
        assertEquals(listOf(false, true), model.state.value.tabItems.map { it.isSelected })
    }
}
