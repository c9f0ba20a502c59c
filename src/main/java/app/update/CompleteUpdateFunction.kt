package app.update

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object CompleteUpdateFunction {

    /**
     * Suspends until the task finishes, resuming with its result or throwing its exception.
     */
    suspend operator fun invoke(downloaded: id.g_2.b_2) {
        downloaded.a.c().let { task ->
            id.b_2.d.let { handler ->
                suspendCancellableCoroutine { cont ->
                    cont.invokeOnCancellation(id.c_2(handler))
                    when {
                        // A task that is already finished resumes at once instead of adding
                        // listeners.
                        task.isComplete -> when {
                            task.isSuccessful -> cont.resume(task.result)
                            else -> cont.resumeWithException(task.exception!!)
                        }

                        else -> {
                            task.addOnSuccessListener(id.d_2(cont))
                            // Only one of the success and failure listeners fires, so the
                            // continuation resumes once.
                            task.addOnFailureListener(id.e_2(cont))
                        }
                    }
                }
            }
        }
    }
}
