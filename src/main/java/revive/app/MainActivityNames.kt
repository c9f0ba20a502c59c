package revive.app

import app.analytics.EventTracker
import app.analytics2.AnalyticsHub
import notification.push.LocalPushModel
import revive.app.feature.analytics.ReviveAnalytics

/** The analytics hub, as MainActivity reaches it. */
internal val ReviveAnalytics.hub: AnalyticsHub
    get() = tracker

/** The session events go to the primary senders. */
internal val AnalyticsHub.sender: EventTracker
    get() = primarySenders

/** The push's copy config, as the push-open event names it. */
internal val LocalPushModel.config: String
    get() = configName
