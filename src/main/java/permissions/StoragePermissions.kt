package permissions

import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

/** The storage permissions' state; [onResult] hears whether the request granted them all. */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberStoragePermissionsState(onResult: (Boolean) -> Unit): MultiplePermissionsState =
    app.ui.util.rememberPermissionsState { result ->
        onResult((result as? Map<*, *>)?.values?.all { it == true } ?: false)
    }
