package revive.app

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens this app's page in the store app. Throws ActivityNotFoundException when no store app can
 * show it; callers decide what that means.
 */
fun openStorePage(context: Context) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
    if (context !is android.app.Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
