/*
 * Builds a remembered permission-request state for storage access, forwarding each request result
 * to onResult.
 */
package app.ui.util

import android.Manifest.permission
import android.os.Build
import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

private val storagePermissions = arrayListOf(
    permission.READ_EXTERNAL_STORAGE
).apply {
    // Write access is added only below Android 10 (Q); from Q on, only read access is requested.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        add(permission.WRITE_EXTERNAL_STORAGE)
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberPermissionsState(onResult: (Any?) -> Unit): MultiplePermissionsState {
    return rememberMultiplePermissionsState(
        permissions = storagePermissions
    ) { onResult(it) }
}
