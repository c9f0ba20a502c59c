package app.info

import android.content.Context
import app.auth.UserIdProvider

/** What the settings screen tells about this install: the app's version and the user's id. */
class AppInfo(
    private val context: Context,
    private val userIdProvider: UserIdProvider,
) {
    data class Details(val version: String, val userId: String)

    /** The user id is empty until UserIdProvider has loaded it. */
    fun get(): Details = Details(
        version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
        userId = userIdProvider.userId.value.orEmpty(),
    )
}
