package gallery.state2

import app.subscription.billing.ImageFile
import mvi.UiEffect
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments

sealed interface PreviewEvent : UiEffect {
    object ClosePreview : PreviewEvent

    object BackPressed : PreviewEvent

    object RetryLoad : PreviewEvent

    /**
     * Without an explicit source, the paywall is shown for ImageFile.Yearly.
     */
    data class DisplayPaywall(val source: ImageFile = ImageFile.Yearly) : PreviewEvent

    data class OpenPreviewScreen(val arguments: ImageProcessingScreenArguments) : PreviewEvent
}
