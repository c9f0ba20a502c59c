/*
 * Saves capture state for restoration: only Captured is kept, as a file Uri under "file_uri"; Idle
 * and Closed save an empty map, which the restorer turns back into Idle.
 */
package app.camera.capture

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaverScope

class CaptureStateSaver : (SaverScope, MutableState<CaptureState>) -> Map<String, Any?> {
    override fun invoke(scope: SaverScope, mutableState: MutableState<CaptureState>): Map<String, Any?> {
        val uri = (mutableState.value as? CaptureState.Captured)
            ?.imageFile
            ?.let { Uri.fromFile(it) }
            ?: return emptyMap()
        return mapOf("file_uri" to uri)
    }
}
