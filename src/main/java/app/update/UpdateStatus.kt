/*
 * Models the outcomes of an update check as a sealed hierarchy. Its variants either start an
 * update through an ActivityResultLauncher, supply a value by suspending or as an integer code, or
 * report that no update is available.
 */
package app.update

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

sealed interface UpdateStatus {
    interface UpdateListener : UpdateStatus {

        /**
         * Implementers only provide onResult, because start just delegates to it with the same
         * launcher.
         */
        fun onResult(host: ActivityResultLauncher<IntentSenderRequest>)

        /** Starts the update flow through [host]. */
        fun start(host: ActivityResultLauncher<IntentSenderRequest>) = onResult(host)
    }

    interface UpdateSuccessListener : UpdateListener
    interface UpdateFailureListener : UpdateListener

    interface UpdateInstaller : UpdateStatus {

        suspend fun fetch(): Any
    }

    fun interface UpdateCodeProvider : UpdateStatus {

        fun getCode(): Int
    }
    data class NotAvailable(val error: Throwable?) : UpdateStatus
}
