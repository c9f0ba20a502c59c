/*
 * Checks SavedClipsViewModel against a repository whose findAll is the test's MutableStateFlow, so
 * pushing a list into stored is how the model's content changes. The state starts Empty and
 * becomes DisplayContent once a clip is stored. A clip click then emits an OpenAnimationResult
 * action. save and deleteByUrl always succeed and are not exercised here.
 */
package revive.app.feature.profile

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsHub
import clips.SavedClipsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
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
import profile.clips.state.ClipsContentState
import profile.clips.state.ClipsScreenAction
import profile.clips.state.SavedClipAction
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.profile.clips.domain.model.SavedClip
import revive.app.feature.profile.clips.presentation.SavedClipsViewModel
import session.SessionHolder
import stubs.analytics.EventLog

@RunWith(RobolectricTestRunner::class)
class SavedClipsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Shared with the repository below; each assignment is what the model observes next.
     */
    private val stored = MutableStateFlow<List<SavedClip>>(emptyList())
    private val repository = object : SavedClipsRepository {
        override suspend fun save(clip: SavedClip) = Result.success(clip)
        override suspend fun deleteByUrl(videoUrl: String) = Result.success(Unit)
        // Hands out the same flow on every call, so the model sees each later assignment to
        // stored.
        override fun findAll() = stored
    }

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    @Test
    fun storedClipsAreListedAndATapOpensTheClip() = runBlocking {
        val model = SavedClipsViewModel(repository, ReviveAnalytics(SessionHolder(context), AnalyticsHub(context, EventLog())))
        // With nothing stored, the state is Empty.
        assertEquals(ClipsContentState.Empty, model.state.value)

        val clip = SavedClip(1, "/clips/1.mp4", 1920, 1080, null, 5)
        stored.value = listOf(clip)
        // No wait is used: the unconfined Main set in main() is expected to apply the update
        // before this read.
        assertEquals(ClipsContentState.DisplayContent(listOf(clip)), model.state.value)

        model.onAction(SavedClipAction.SavedClipClick(clip))
        // The click comes out through actions, not through state.
        assertEquals(ClipsScreenAction.OpenAnimationResult(clip), model.actions.first())
    }
}
