package app.permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.material.SnackbarResult
import androidx.compose.ui.text.AnnotatedString
import revive.app.R
import snackbar.AppSnackbarState

/**
 * Says why a permission the user refused is needed ([rationale]); its action opens the app's
 * system settings, where the permission can be given.
 */
suspend fun showPermissionRationale(state: AppSnackbarState, context: Context, rationale: AnnotatedString) {
    val result = state.showSnackbar(
        message = rationale.text,
        actionLabel = context.getString(R.string.permission_settings),
    )
    if (result == SnackbarResult.ActionPerformed) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
