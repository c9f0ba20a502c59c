/*
 * Declares the one-off navigation effects of the similar-content screen, with companion builders
 * that turn a CollectionEvent or MotionAction into the matching destination. The three builders
 * that take a SimilarContentViewModel copy its processingArgs.processingResultId into the
 * destination, so the opened screen works on the same processed result.
 */
package app.home.navigation

import mvi.UiEffect
import audience.Audience
import revive.app.feature.similar.content.presentation.SimilarContentViewModel
import app.subscription.billing.ImageFile as SubscriptionSource

/**
 * Sealed, so a when over these effects must handle all three destinations.
 */
sealed interface NavigationEvent : UiEffect {
    /**
     * Built from a MotionAction.Click: both ids come from the clicked motion.
     */
    data class NavigateToAnimateScreen(
        val motionId: Long,
        val collectionId: Long,
        val processingResultId: String
    ) : NavigationEvent

    /**
     * For a cover, isProCategory is cover.audience == Audience.BRO and cursor is null; for "see
     * all", they are category.isPro and the category's cursor.
     */
    data class NavigateToCategoryDetailsScreen(
        val collectionId: Long,
        val title: String,
        val isProCategory: Boolean,
        val cursor: String?,
        val processingResultId: String
    ) : NavigationEvent

    /**
     * ShowPaywallEffect passes no source, so it always gets this Yearly default.
     */
    data class NavigateToSubscriptionScreen(
        val source: SubscriptionSource = SubscriptionSource.Yearly
    ) : NavigationEvent

    /** The similar-content view model's effects, each the navigation it leads to for the processed photo. */
    companion object {
        /** A category cover opens that category. */
        fun CoverClickEffect(event: CollectionEvent.OnCoverClicked, model: SimilarContentViewModel): NavigationEvent =
            NavigateToCategoryDetailsScreen(
                event.cover.id, event.cover.title, event.cover.audience == Audience.BRO, null,
                model.processingArgs.processingResultId,
            )

        /** "See all" opens the collection from where its page ends. */
        fun SeeAllEffect(event: CollectionEvent.OnSeeAllClicked, model: SimilarContentViewModel): NavigationEvent =
            NavigateToCategoryDetailsScreen(
                event.category.id, event.category.title, event.category.isPro, event.category.cursor,
                model.processingArgs.processingResultId,
            )

        /** A motion animates the processed photo. */
        fun PlayMotionEffect(action: collection.MotionAction.Click, model: SimilarContentViewModel): NavigationEvent =
            NavigateToAnimateScreen(action.motion.id, action.motion.collectionId, model.processingArgs.processingResultId)

        /**
         * A getter, so each read builds a new instance; being a data class, these instances still
         * compare equal.
         */
        val ShowPaywallEffect: NavigationEvent get() = NavigateToSubscriptionScreen()
    }
}
