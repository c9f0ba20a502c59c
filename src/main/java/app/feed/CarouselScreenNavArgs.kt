/*
 * Bundles the arguments a carousel screen is opened with; searchQuery is optional and defaults to
 * null.
 */
package app.feed

import revive.app.feature.carousel.presentation.model.DisplayStrategy

data class CarouselScreenNavArgs(
    val displayStrategy: DisplayStrategy,
    val isCachingEnabled: Boolean,
    val isOnboarding: Boolean,
    val searchQuery: String? = null,
)
