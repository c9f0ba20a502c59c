package app.common

/** Tells whether the app may read the user's photos. */
fun interface MediaPermissionChecker {
    fun hasMediaPermission(): Boolean
}
