/*
 * Rebuilds capture state from a saved map: a Uri under "file_uri" that has a path becomes Captured
 * with that file, and anything else, including a missing key, becomes Idle.
 */
package app.camera.capture

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.io.File

class CaptureStateRestorer : (Map<String, Any?>) -> MutableState<CaptureState> {
    override fun invoke(values: Map<String, Any?>): MutableState<CaptureState> {
        val path = (values["file_uri"] as? Uri)?.path
        val state = if (path != null) CaptureState.Captured(File(path)) else CaptureState.Idle
        return mutableStateOf(state)
    }
}
