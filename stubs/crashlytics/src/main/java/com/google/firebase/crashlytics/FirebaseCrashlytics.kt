// Stand-in for Firebase Crashlytics (its SDK needs a configured Firebase app and its report
// service, neither of which is here): recordException keeps the reported exceptions in memory,
// in order, and writes each to the log.
package com.google.firebase.crashlytics

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseCrashlytics private constructor() {

    private val recorded = CopyOnWriteArrayList<Throwable>()

    /** The exceptions reported so far, oldest first. */
    val recordedExceptions: List<Throwable>
        get() = recorded.toList()

    fun recordException(throwable: Throwable) {
        recorded += throwable
        Log.w("FirebaseCrashlytics", "non-fatal exception recorded", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
