/*
 * Lists every action the feed screen can send to its model. Because it is a sealed UiAction, a
 * `when` over it can cover each case. Data classes carry payloads such as motion items, the
 * display strategy, analytics events, the chosen image, a permission flag, a tab index or layout
 * coordinates. Objects are plain signals.
 */
package gallery.state2

import app.feed.FeedEvent
import androidx.compose.ui.layout.LayoutCoordinates as Coordinates
import mvi.UiAction
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed interface FeedIntent : UiAction {
    data class EnterScreen(val displayStrategy: DisplayStrategy) : FeedIntent

    data class ToggleFavourite(val motion: FeedCollectionItem.Motion) : FeedIntent

    data class ToggleIsPlaying(val motion: FeedCollectionItem.Motion) : FeedIntent

    data class MotionFocused(val motion: FeedCollectionItem.Motion) : FeedIntent

    data class MotionPreSelected(val motion: FeedCollectionItem.Motion) : FeedIntent


    object Dismiss : FeedIntent

    object Resume : FeedIntent

    data class AnalyticsEvent(val event: FeedEvent) : FeedIntent

    data class ContentSelected(val model: ImageContentUiModel) : FeedIntent

    data class SubscriptionScreenClose(val didUserSubscribe: Boolean) : FeedIntent

    /**
     * isGranted defaults to true, so a caller that does not pass a permission result sends a
     * granted click.
     */
    data class TakePhotoClick(val isGranted: Boolean = true) : FeedIntent

    object Refresh : FeedIntent

    object Retry : FeedIntent

    data class CantChooseImage(val exception: Exception) : FeedIntent

    object Subscribe : FeedIntent

    data class OnTabSelected(val index: Int) : FeedIntent

    data class CollagePlaceholderClicked(val id: Int) : FeedIntent

    object Close : FeedIntent

    object Tap : FeedIntent

    /**
     * Carries where the collage switch was laid out, as Compose layout coordinates.
     */
    data class CollageSwitchCoordinatesReceived(
        val coordinates: Coordinates
    ) : FeedIntent

    object Cancel : FeedIntent

    object Done : FeedIntent
}
