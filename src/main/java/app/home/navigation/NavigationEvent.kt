package app.home.navigation

import mvi.UiEffect
import subscription.SubscriptionSource

sealed interface NavigationEvent : UiEffect {
    data class NavigateToAnimateScreen(
        val motionId: Long,
        val collectionId: Long,
        val processingResultId: String
    ) : NavigationEvent

    /**
     * cursor may be null, and every other field must be supplied.
     */
    data class NavigateToCategoryDetailsScreen(
        val collectionId: Long,
        val title: String,
        val isProCategory: Boolean,
        val cursor: String?,
        val processingResultId: String
    ) : NavigationEvent

    /**
     * Sending this without a source defaults to SubscriptionSource.Yearly.
     */
    data class NavigateToSubscriptionScreen(
        val source: SubscriptionSource = SubscriptionSource.Yearly
    ) : NavigationEvent
}
