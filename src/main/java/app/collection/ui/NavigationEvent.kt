/*
 * Lists the one-off navigation effects the collection screen emits: to the paywall with a source,
 * to the carousel at a cursor and position, or to animation.
 */
package app.collection.ui

import app.subscription.billing.ImageFile
import mvi.UiEffect

sealed interface NavigationEvent : UiEffect {
    data class NavigateToSubscriptionScreen(val source: ImageFile) : NavigationEvent

    data class NavigateToCarouselScreen(
        val collectionId: Long,
        val cursor: String?,
        val scrollToPosition: Int,
    ) : NavigationEvent

    data class NavigateToAnimateScreen(
        val motionId: Long,
        val processingResultId: String,
        val collectionId: Long,
    ) : NavigationEvent
}
