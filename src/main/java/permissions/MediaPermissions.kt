package permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

/** The media (storage) permissions: whether all are granted, and the request for them. */
@OptIn(ExperimentalPermissionsApi::class)
class MediaPermissionsState(private val state: MultiplePermissionsState) {
    val allPermissionsGranted: Boolean get() = state.allPermissionsGranted

    fun launchMultiplePermissionRequest() = state.launchMultiplePermissionRequest()
}

/** The media permissions' state; [onPermissionsResult] hears the request's answer. */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberPermissionsState(onPermissionsResult: (Any?) -> Unit): MediaPermissionsState {
    val state = app.ui.util.rememberPermissionsState(onPermissionsResult)
    return remember(state) { MediaPermissionsState(state) }
}
