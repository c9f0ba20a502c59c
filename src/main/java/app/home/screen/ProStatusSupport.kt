package app.home.screen

import app.analytics.EventTracker
import app.analytics2.AnalyticsHub
import app.billing.ProModeState
import home.ContentState

/** The subscription state as the home reads it: whether it is on, and its purchase's id. */
internal val ProModeState.isPro: Boolean get() = isEnabled
internal val ProModeState.subscriptionId: String? get() = token

/** The analytics' user properties (the primary senders'). */
internal val AnalyticsHub.properties: EventTracker get() = primarySenders

internal fun EventTracker.set(value: Any?, key: String): EventTracker = setProperty(value, key)

/** The shown feed takes the subscription state (its subscribe button shows only without it). */
internal class UpdateProStatus(private val status: ProModeState) : (ContentState) -> ContentState {
    override fun invoke(state: ContentState): ContentState =
        if (state is ContentState.DisplayContent) state.copy(isProUser = status.isPro) else state
}
