/*
 * Navigation effects emitted as UiEffect: singleton objects for back, close, retry and refresh,
 * plus a data class carrying the subscription source. The companion function only builds that data
 * class.
 */
package app.navigation2

import app.subscription.billing.ImageFile as SubscriptionSource
import mvi.UiEffect

sealed class NavigationEvent : UiEffect {

    object Back : NavigationEvent()

    object Close : NavigationEvent()

    object Retry : NavigationEvent()

    object Refresh : NavigationEvent()

    data class NavigateToSubscriptionScreen(val source: SubscriptionSource) : NavigationEvent()

    companion object {
        /** The name the onboarding's end sends [NavigateToSubscriptionScreen] by. */
        fun NavigateToSubscription(source: SubscriptionSource): NavigationEvent = NavigateToSubscriptionScreen(source)
    }
}
