/*
 * Renders the carousel screen from a nullable GalleryState and reacts to one-off effects. Success
 * and failure effects trigger feedback, and success also asks for a rating. The current state
 * value picks which page content is drawn, and a separate progress indicator covers loading.
 */
package carousel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.gallery.presentation.GalleryViewModel

@Composable
internal fun CarouselContentScreen(
    state: State<GalleryState?>,
    carouselViewModel: CarouselViewModel,
    galleryViewModel: GalleryViewModel,
) {
    Box(Modifier.fillMaxSize()) {
        // Success feedback runs before the rating prompt, so the user gets the confirmation first.
        ComposeModifiers.observeOnEffect { effect ->
            when (effect) {
                is ShowFailureEffect -> ComposeModifiers.Feedback.NotificationFailure.perform()
                is ShowSuccessEffect -> {
                    ComposeModifiers.Feedback.NotificationSuccess.perform()
                    ComposeModifiers.askRate()
                }
            }
        }

        // The progress flag is true only while the state is Loading, so the page shows progress
        // then and draws no content for that case.
        ComposeModifiers.defaultPage(showTwoProgress = state.value is GalleryState.Loading) {
            when (val result = state.value) {
                // A null state means nothing has been produced yet, so nothing is drawn.
                null -> Unit
                is GalleryState.Content -> CarouselPage(
                    state = result,
                    carouselViewModel = carouselViewModel,
                    galleryViewModel = galleryViewModel,
                )

                is GalleryState.MultiSelect -> {}
                is GalleryState.DisplayContent -> MotionContent(result, carouselViewModel, galleryViewModel)
                GalleryState.Loading -> Unit
            }
        }
    }
}
