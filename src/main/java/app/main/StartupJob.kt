package app.main

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AppLog
import revive.app.MainActivity

/**
 * What MainActivity starts off the main thread on each create: the remote config is fetched, the
 * app's foreground/background changes are reported, and the link the activity was opened with
 * is handed to the deeplink manager. [completion] is the compiled call's continuation slot; the
 * activity passes null.
 */
internal class StartupJob(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { ApplicationStateObserver(activity)() }
        scope.launch {
            // A failed or slow fetch leaves the shipped values in place.
            runCatching { activity.remoteConfigSource.fetch(FETCH_TIMEOUT_MILLIS) }
                .onFailure { AppLog.error(it) }
        }
        activity.deeplinkManager.handleDeeplink(activity.intent?.data)
    }

    private companion object {
        const val FETCH_TIMEOUT_MILLIS = 10_000L
    }
}
