/*
 * Handles a tap on the native gallery entry. When a motion is selected, it emits
 * NativeGalleryOpened and then sets either the paywall or the choose-image preview effect.
 */
package carousel

import app.feed.FeedEvent.NativeGalleryOpened
import gallery.state2.PreviewEffect
import revive.app.feature.carousel.presentation.CarouselViewModel

internal suspend fun NativeGalleryClickCoroutine(viewModel: CarouselViewModel) {
    // With no selected motion, no effect is sent at all.
    val motion = viewModel.getSelectedMotion() ?: return
    viewModel.sendEffect(NativeGalleryOpened(motion))
    val isSuccess = viewModel.shouldShowPaywall(motion, viewModel.getArguments().displayStrategy)
    // When shouldShowPaywall returns true the paywall is shown; otherwise the user goes on to pick
    // an image.
    if (isSuccess) {
        viewModel.setEffect { PreviewEffect.DisplayPaywall() }
    } else {
        viewModel.setEffect { PreviewEffect.ChooseImageFromGallery }
    }
}
