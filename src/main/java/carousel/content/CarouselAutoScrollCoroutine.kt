package carousel.content

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState as u2_2

/**
 * Does nothing but call autoScrollState.hide() once.
 */
@OptIn(ExperimentalMaterialApi::class)
suspend fun carouselAutoScrollCoroutine(autoScrollState: u2_2) {
    autoScrollState.hide()
}
