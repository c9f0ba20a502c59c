/*
 * Capture states: idle, closed, or holding the captured image file.
 */
package app.camera.capture

import java.io.File

sealed class CaptureState {
    object Idle : CaptureState()

    object Closed : CaptureState()

    data class Captured(val imageFile: File) : CaptureState()
}
