/*
 * Drives MainActivity end to end with the backend stubbed. The test skips the onboarding tour and
 * backs out of the screen that follows. It then opens the photo chooser from the carousel, grants
 * the camera permission, and takes and confirms a photo. It ends once face detection shows it has
 * started. The outer rule starts the backend stub before the activity launches and stops it after.
 */
package app.camera.capture

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.stub.BackendStub
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import revive.app.MainActivity
import testing.answerPermissionRequest
import testing.waitWithLooper

@RunWith(RobolectricTestRunner::class)
class CameraFromCarouselTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(BackendStub.Rule()).around(compose)

    /**
     * Pumps the main looper for up to 60 seconds until some node contains the text as a substring.
     */
    private fun waitFor(text: String) = compose.waitWithLooper(60_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    // The carousel's "Take a photo" asks for the camera and, once allowed, opens it (the stand-in cameras behind
    // CameraX); the photo taken, once confirmed, goes back to the carousel and on to processing.
    @Test
    fun aPhotoTakenFromTheCarouselGoesOnToProcessing() {
        waitFor("Skip")
        compose.onNodeWithText("Skip").performClick()
        waitFor("Skip the tour?")
        // The confirm button is the last node reading Skip, because the tour's own Skip is still
        // on screen.
        compose.onAllNodesWithText("Skip").onLast().performClick()
        waitFor("Weekly")
        // The back press leaves the screen showing Weekly and returns to the carousel.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("Wave hello")
        // onFirst picks the first of several carousel items marked with the note.
        compose.onAllNodesWithContentDescription("Musical note").onFirst().performClick()
        waitFor("Choose a photo")
        compose.onAllNodesWithText("Take a photo").onFirst().performClick()
        // Allowing the permission lets the camera screen open; the wait below checks its prompt.
        compose.answerPermissionRequest(compose.activity, allow = true)
        waitFor("Take a photo of a face")
        compose.onNodeWithContentDescription("Take photo icon button").performClick()
        waitFor("Confirm")
        compose.onNodeWithText("Confirm").performClick()
        waitFor("Looking for faces…")
    }
}
