package revive.app.share.exception

/** The app to share to is not installed. */
class AppAbsentException(val packageName: String) : Exception("$packageName is not installed")

/** The clip could not be saved to the gallery. */
class SaveResultException(cause: Throwable) : Exception(cause)
