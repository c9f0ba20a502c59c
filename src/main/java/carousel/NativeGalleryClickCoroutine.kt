package carousel

import revive.app.feature.carousel.presentation.CarouselViewModel

private suspend fun NativeGalleryClickCoroutine(viewModel: CarouselViewModel) {
    // Without a selected motion nothing is sent and no feedback is shown.
    val motion = viewModel.getSelectedMotion() ?: return
    viewModel.sendEffect(NativeGalleryOpened(motion))
    // NativeGalleryOpened is already sent; only this result picks success or failure feedback.
    val isSuccess = sendThrottledEffect(viewModel, viewModel.getArguments().displayStrategy, motion)
    if (isSuccess) {
        viewModel.setEffect { ShowSuccessEffect }
    } else {
        viewModel.setEffect { ShowFailureEffect }
    }
}
