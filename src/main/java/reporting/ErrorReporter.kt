package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports errors the app recovers from to the crash reporter. */
class ErrorReporter private constructor() {

    fun report(error: Throwable) = FirebaseCrashlytics.getInstance().recordException(error)

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance() = instance
    }
}
