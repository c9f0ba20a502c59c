/*
 * Shows a two-tab photo picker and turns the gallery's events into navigation. The tab row and
 * GalleryScreen share one pager state, so tapping a tab moves the pages and swiping moves the
 * highlight. A tapped photo goes through toPreview, and its image content becomes the arguments of
 * the image processing route.
 */
package app.gallery.picker

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gallery.ui.TabRow
import app.navigation.CameraDestination
import app.navigation.ImageProcessingScreenDestination
import app.tabs.TabUiModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import gallery.state.GalleryContentEvent
import gallery.state.GallerySelection
import io.GalleryScreen
import kotlinx.coroutines.launch
import navigation.AppNavigator
import revive.app.R
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.gallery.presentation.GalleryViewModel
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments
import revive.app.feature.quarolia.content.presentation.ShowPopularContent
import revive.app.feature.quarolia.content.presentation.ShowUserContent
import app.gallery.events.GalleryEffect

/**
 * The photo picker: the gallery (the device's photos, popular ones) under its tabs. A picked
 * photo goes on to image processing; the camera tile opens the camera.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun PhotoPickerScreen(navigator: AppNavigator, viewModel: GalleryViewModel = viewModel()) {
    val pagerState = rememberPagerState(initialPage = 0)
    val scope = rememberCoroutineScope()
    // Readers of selected are invalidated only when currentPage changes, not on every scroll
    // offset.
    val selected = remember { derivedStateOf { pagerState.currentPage } }
    // The tabs are rebuilt on each composition. Index 0 is Recents and 1 is Popular, and a tab is
    // flagged when its index equals the current page, so on page 1 only Popular is flagged.
    val tabs = listOf(R.string.tab_recents, R.string.tab_popular).mapIndexed { index, title ->
        TabUiModel(title, index == selected.value)
    }
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        // scrollToPage suspends, so the jump is launched in the composition scope. It is not
        // animated, and the highlight then follows through currentPage.
        TabRow(selected, tabs, Modifier.fillMaxWidth().height(44.dp)) { index ->
            scope.launch { pagerState.scrollToPage(index) }
        }
        // Events other than the three handled below are ignored.
        GalleryScreen(
            gallerySelection = GallerySelection.SingleSelect(null),
            pagerState = pagerState,
            onActionPerformed = { event ->
                when (event) {
                    is GalleryContentEvent.GalleryContentClick -> navigator.navigate(
                        ImageProcessingScreenDestination.buildRoute(
                            arguments = ImageProcessingScreenArguments.Quarolia(event.model.toPreview().imageContent)
                        )
                    )
                    // The camera is pushed on top of the picker, while Dismiss below leaves the
                    // picker itself.
                    GalleryContentEvent.OpenCamera -> navigator.navigate(CameraDestination)
                    GalleryContentEvent.Dismiss -> navigator.navigateUp()
                    else -> Unit
                }
            },
            contentPadding = PaddingValues(vertical = 16.dp),
            viewModel = viewModel,
        )
    }
}

/**
 * Each content kind gets its own preview effect. The result is taken as NavigateToPreviewScreen so
 * the click handler can read its imageContent.
 */
private fun ImageContentUiModel.toPreview() = when (this) {
    is ImageContentUiModel.PopularContent -> ShowPopularContent(this)
    is ImageContentUiModel.UserContent -> ShowUserContent(this)
} as GalleryEffect.NavigateToPreviewScreen
