package testing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/**
 * The system's permission dialog: waits (a minute at most) for [activity]'s pending runtime-permission
 * request and answers it, the permissions granted when [allow], else denied, so the app's own request
 * and result code runs.
 */
fun ComposeTestRule.answerPermissionRequest(activity: Activity, allow: Boolean) {
    val dialog = shadowOf(activity)
    val request = nextRequest(dialog) { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
    val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
    if (allow) shadowOf(activity.application).grantPermissions(*names) else shadowOf(activity.application).denyPermissions(*names)
    val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
    runOnUiThread {
        dialog.receiveResult(request.intent, Activity.RESULT_OK, Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
    }
}

/** The next activity the app starts for a result that [wanted] matches (others pass), a minute at most. */
fun ComposeTestRule.nextRequest(shadow: ShadowActivity, wanted: (Intent) -> Boolean): ShadowActivity.IntentForResult {
    var request: ShadowActivity.IntentForResult? = null
    waitWithLooper(60_000) {
        if (shadow.peekNextStartedActivityForResult()?.intent?.let(wanted) == true) request = shadow.nextStartedActivityForResult
        request != null
    }
    return request!!
}
