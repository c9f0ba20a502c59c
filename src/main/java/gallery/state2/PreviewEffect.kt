package gallery.state2

import app.subscription.billing.ImageFile
import mvi.UiEffect
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments

/** What the carousel's view model asks its screen to do: the photo flow's next step. */
sealed interface PreviewEffect : UiEffect {
    /** Without an explicit source, the paywall is shown for ImageFile.Yearly. */
    data class DisplayPaywall(val source: ImageFile = ImageFile.Yearly) : PreviewEffect

    data class OpenPreviewScreen(val arguments: ImageProcessingScreenArguments) : PreviewEffect

    object TakePicture : PreviewEffect

    object ChooseImageFromGallery : PreviewEffect

    object NavigateBack : PreviewEffect
}
