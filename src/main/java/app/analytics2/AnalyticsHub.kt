/*
 * Builds two fan-out lists over one set of trackers and exposes them as client and eventLogger. A
 * SenderList is itself an EventTracker. It forwards each call to every member in list order and
 * returns itself, so calls can chain. The lists differ only in that the Branch tracker is in the
 * secondary list alone, so an event reaches Branch only when it is sent through eventLogger.
 */
package app.analytics2

import android.content.Context
import app.analytics.AnalyticsTracker
import app.analytics.AppsFlyerTracker
import app.analytics.BranchTracker
import app.analytics.EventTracker
import app.analytics.ExternalEventTracker
import events.ExternalEventSender

class AnalyticsHub(context: Context, externalEventSender: ExternalEventSender) {

    val primarySenders: SenderList
    val secondarySenders: SenderList

    /** The senders a screen's own events go through. */
    val client: SenderList get() = primarySenders

    /** The senders of the result screens' effect events. */
    val eventLogger: SenderList get() = secondarySenders

    init {
        // both lists share the same tracker instances
        val primaryTracker = AnalyticsTracker(context, 0)
        val secondaryTracker = AnalyticsTracker(context, 1)
        val appsFlyerTracker = AppsFlyerTracker(context)
        val branchTracker = BranchTracker(context)
        val externalEventTracker = ExternalEventTracker(context, externalEventSender)
        primarySenders = SenderList(
            primaryTracker,
            secondaryTracker,
            appsFlyerTracker,
            externalEventTracker
        )
        // This is the primary list plus the Branch tracker, so sending one event through both
        // lists reaches each shared tracker twice.
        secondarySenders = SenderList(
            primaryTracker,
            secondaryTracker,
            appsFlyerTracker,
            branchTracker,
            externalEventTracker
        )
    }

    class SenderList : ArrayList<EventTracker>, EventTracker {

        constructor(vararg senders: EventTracker) : super(listOf(*senders))

        /**
         * No call is wrapped in a try, so a member that throws stops the loop and later members
         * miss that event.
         */
        override fun track(eventName: String?, data: Map<String?, *>?): EventTracker {
            iterator().forEach {
                it.track(eventName, data)
            }
            return this
        }

        override fun identify(userId: String): EventTracker {
            iterator().forEach {
                it.identify(userId)
            }
            return this
        }

        override fun setProperty(data: Any?, eventName: String?): EventTracker {
            iterator().forEach {
                it.setProperty(data, eventName)
            }
            return this
        }
    }
}
