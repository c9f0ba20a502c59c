/*
 * Handles an update-status error by printing its stack trace to standard error.
 */
package app.update

class UpdateStatusErrorHandler {
    fun handle(error: Throwable) {
        error.printStackTrace()
    }
}
