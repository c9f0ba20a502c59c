/*
 * A single sealed type serves both directions. Some members are effects for the screen, such as
 * closing, showing the paywall or opening the preview. Others are actions coming back to the
 * model, such as a chosen image, a purchase result, a back press or a failed image choice.
 */
package gallery.state2

import app.subscription.billing.ImageFile
import mvi.UiAction
import mvi.UiEffect
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments

sealed interface PreviewEvent : UiEffect, UiAction {
    object ClosePreview : PreviewEvent

    object BackPressed : PreviewEvent

    object RetryLoad : PreviewEvent

    /**
     * When no source is given, the paywall is shown with ImageFile.Yearly.
     */
    data class DisplayPaywall(val source: ImageFile = ImageFile.Yearly) : PreviewEvent

    data class OpenPreviewScreen(val arguments: ImageProcessingScreenArguments) : PreviewEvent

    // From the screen to the view model: the photo flow's results.
    data class OnImageChosen(val model: ImageContentUiModel) : PreviewEvent

    data class OnSkuPurchased(val didUserSubscribe: Boolean) : PreviewEvent

    object OnBackPressed : PreviewEvent

    data class OnChooseImageFailed(val exception: Exception) : PreviewEvent
}
