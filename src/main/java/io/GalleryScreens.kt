/*
 * Accepts the gallery under the parameter names its hosts use and forwards each argument to the
 * main gallery screen.
 */
package io

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import gallery.state.GalleryContentEvent
import gallery.state.GallerySelection
import revive.app.feature.gallery.presentation.GalleryViewModel

/** The gallery in the form its hosts call it, by these parameter names. */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun GalleryScreen(
    gallerySelection: GallerySelection,
    pagerState: PagerState,
    onActionPerformed: (GalleryContentEvent) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    viewModel: GalleryViewModel = viewModel(),
) {
    // Naming the arguments selects the overload that takes selectionMode and onGalleryAction, so
    // this call does not resolve back to this function.
    GalleryScreen(
        selectionMode = gallerySelection,
        pagerState = pagerState,
        onGalleryAction = onActionPerformed,
        contentPadding = contentPadding,
        modifier = modifier,
        viewModel = viewModel,
    )
}
