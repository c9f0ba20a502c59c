/*
 * Reports each application lifecycle state change to analytics. Invoking the observer collects the
 * activity's lifecycle state flow and sends one session_state_changed event per emitted state,
 * carrying the saved session id and the state's id. The call stays suspended for as long as that
 * collection runs.
 */
package app.main

import kotlinx.coroutines.flow.FlowCollector
import revive.app.MainActivity
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.lifecycle.ApplicationState
import revive.app.lifecycle.id
import revive.app.lifecycle.stateFlow
import timber.log.Timber

internal class ApplicationStateObserver(private val activity: MainActivity) {

    private class AnalyticsStateCollector(
        private val analytics: ReviveAnalytics
    ) : FlowCollector<ApplicationState> {

        override suspend fun emit(value: ApplicationState) {
            // The session id is read from saved data on every emission, so a changed id appears in
            // the next event.
            val properties = mapOf<String?, String>(
                "session_id" to analytics.savedData.sessionId,
                "state_id" to value.id
            )

            analytics.tracker.primarySenders.track("session_state_changed", properties)
        }
    }

    suspend operator fun invoke() {
        // Any failure, including cancellation, ends the observation and is handed to Timber.e
        // instead of propagating.
        runCatching {
            activity.applicationLifecycle.stateFlow()
                .collect(AnalyticsStateCollector(analytics = activity.analytics))
        }.onFailure { Timber.e(it) }
    }
}
