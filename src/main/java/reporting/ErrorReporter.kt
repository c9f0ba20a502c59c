package reporting

import logging.AppLog

/** Reports errors the app recovers from; they go to the app log, where the crash reporter reads them. */
class ErrorReporter private constructor() {

    fun report(error: Throwable) = AppLog.instance.error(error, "reported error")

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance() = instance
    }
}
