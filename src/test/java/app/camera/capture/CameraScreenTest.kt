/*
 * Renders CameraScreen on its own in the captured state and checks its two buttons. Confirm hands
 * the photo's file Uri back through a recording ResultBackNavigator, and Retake returns the screen
 * to its capture prompt.
 */
package app.camera.capture

import testing.composeHostedIn
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ramcosta.composedestinations.result.ResultBackNavigator
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.RuleChain
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = composeHostedIn(compose = compose)

    // A taken photo is shown with retake and confirm; retake goes back to capturing, confirm hands the photo back.
    @Test
    fun takenPhotoIsRetakenOrHandedBack() {
        val results = mutableListOf<Uri?>()
        // Records each call: navigateBack with a result adds the Uri, and plain navigateBack adds
        // null, so a back press would show up as null.
        val navigator = object : ResultBackNavigator<Uri> {
            override fun navigateBack(result: Uri, onlyIfResumed: Boolean) { results += result }
            override fun setResult(result: Uri) = Unit
            override fun navigateBack(onlyIfResumed: Boolean) { results += null }
        }
        val photo = File.createTempFile("shot", ".jpg")
        // The screen starts as Captured, and the flash and take-picture handlers get this state,
        // which lets Retake change what is shown.
        val state = mutableStateOf<CaptureState>(CaptureState.Captured(photo))
        compose.setContent {
            CameraScreen(state.value, OnBackPressed(navigator), {}, {}, OnFlashToggle(state), OnTakePicture(navigator, state))
        }
        compose.onNodeWithText("Confirm").performClick()
        // Confirm must give exactly one result, the file's Uri, and no back press.
        assertEquals(listOf<Uri?>(Uri.fromFile(photo)), results)
        compose.onNodeWithText("Retake").performClick()
        compose.onNodeWithText("Take a photo of a face").assertExists()
    }
}
