/*
 * Suspends until the given bottom sheet state finishes its hide() call, then returns.
 */
package carousel.content

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * Does nothing but call autoScrollState.hide() once.
 */
@OptIn(ExperimentalMaterialApi::class)
suspend fun carouselAutoScrollCoroutine(autoScrollState: ModalBottomSheetState) {
    autoScrollState.hide()
}
