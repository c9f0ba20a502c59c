package app.main

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import backend.stub.BackendStub
import app.home.navigation.CollectionState
import android.os.Looper
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.MainActivity
import revive.app.feature.similar.content.presentation.SimilarContentViewModel

@RunWith(RobolectricTestRunner::class)
class ViewModelComponentTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendStub.Rule()).around(compose)

    @Test
    fun hiltViewModelInTheActivityIsTheComponentsWorkingViewModel() {
        lateinit var similar: SimilarContentViewModel
        lateinit var same: SimilarContentViewModel
        compose.runOnUiThread {
            compose.activity.setContent {
                similar = hiltViewModel()
                same = viewModel()
            }
        }
        compose.waitForIdle()
        assertSame(similar, same)
        assertSame(similar, ViewModelProvider(compose.activity)[SimilarContentViewModel::class.java])
        // Built by the component over the app's repositories: the collections arrive from the backend.
        val deadline = System.currentTimeMillis() + 10_000
        while (similar.state.value !is CollectionState.DisplayContent && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(similar.state.value is CollectionState.DisplayContent)
    }
}
