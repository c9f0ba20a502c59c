/*
 * Factory that builds, on each call, a NavigateToSubscription event carrying the held pager
 * source.
 */
package app.category.loading

import app.collection.ui.NavigationEvent
import source.PagerSource

class SubscriptionEventFactory(
    private val pagerSource: PagerSource
) : () -> NavigationEvent {

    override fun invoke(): NavigationEvent {
        return NavigationEvent.NavigateToSubscription(pagerSource)
    }
}
