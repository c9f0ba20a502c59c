package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri

/** The activity this context belongs to, unwrapping context wrappers; null if there is none. */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

@JvmName("findActivityOf")
fun findActivity(context: Context): Activity? = context.findActivity()

/** Opens [url] in the app that handles it (the browser for web links). */
fun Context.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Opens this app's page in the Play Store app, or on the web when the store app is missing. */
fun Context.openStore() {
    try {
        openUrl("market://details?id=$packageName")
    } catch (e: android.content.ActivityNotFoundException) {
        openUrl("https://play.google.com/store/apps/details?id=$packageName")
    }
}
