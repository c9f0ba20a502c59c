/*
 * Shorter aliases for two FeedIntent cases used by the carousel.
 */
package carousel

import gallery.state2.FeedIntent

typealias EnterScreen = FeedIntent.EnterScreen

typealias ToggleFavourite = FeedIntent.ToggleFavourite
