package app.main

import revive.app.MainActivity
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.lifecycle.ApplicationState

internal class ApplicationStateObserver(private val activity: MainActivity) {

    private class AnalyticsStateCollector(
        private val analytics: ReviveAnalytics
    ) : wj.g_2<ApplicationState> {

        override suspend fun a(value: ApplicationState) {
            // Every state change is tagged with the saved session id, so events can be grouped per
            // session.
            val properties = wi.e0_2.q0(
                vi.h_2("session_id", analytics.savedData.sessionId),
                vi.h_2("state_id", value.id)
            )

            analytics.tracker.primarySenders.track("session_state_changed", properties)
        }
    }

    suspend operator fun invoke() {
        // Any failure, including cancellation, ends the observation and is handed to gt.a_2.a.c
        // instead of propagating.
        runCatching {
            activity.applicationLifecycle.stateFlow()
                .b(AnalyticsStateCollector(analytics = activity.getAnalytics()))
        }.onFailure { gt.a_2.a.c(it) }
    }
}
