package carousel

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.feed.SheetValue
import carousel.content.CarouselPager
import motion.MotionAction
import androidx.compose.runtime.rememberCoroutineScope
import app.gallery.ui.TabRow
import app.tabs.TabUiModel
import gallery.state.GallerySelection
import io.GalleryGrid
import kotlinx.coroutines.launch
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.home.carousel.CarouselState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import app.gallery.state.GalleryEvent
import gallery.state2.FeedIntent
import revive.app.R
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.gallery.presentation.GalleryViewModel

/**
 * The carousel's sheet: the motions in a pager (CarouselPager), the one in focus playing its video,
 * each with its favourite toggle; below, the two ways to give the motion in focus a photo. Each page that comes
 * into focus is reported to the view model, which loads the next page near the end. Below, the
 * in-app gallery ([galleryViewModel]'s) offers photos for it.
 */
@OptIn(ExperimentalPagerApi::class, ExperimentalPermissionsApi::class)
@Composable
internal fun CarouselScreenImpl(viewModel: CarouselViewModel, galleryViewModel: GalleryViewModel?) {
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val motions = (state as? CarouselState.DisplayContent)?.content.orEmpty()
    if (motions.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(stringResource(R.string.carousel_empty)) }
        return
    }
    val initialPage = remember { (viewModel.getArguments().displayStrategy as? DisplayStrategy.DisplayCarousel)?.scrollToPosition ?: 0 }
    val pagerState = rememberPagerState(initialPage)
    // The gallery stays below the pager, so the sheet the cards wait for is never expanded.
    val galleryState = remember { mutableStateOf(SheetValue.COLLAPSED) }
    val cameraPermission = rememberPermissionState(Manifest.permission.CAMERA)
    Column(Modifier.fillMaxSize().padding(vertical = 24.dp)) {
        CarouselPager(
            motions = motions,
            onMotionAction = { action ->
                viewModel.onEvent(
                    when (action) {
                        is MotionAction.MotionClick -> FeedIntent.ToggleIsPlaying(action.motion)
                        is MotionAction.FavouriteToggle -> FeedIntent.ToggleFavourite(action.motion)
                    },
                )
            },
            pagerState = pagerState,
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = 48.dp),
            onMotionSelected = { viewModel.onEvent(FeedIntent.MotionFocused(it)) },
            galleryState = galleryState,
            onLoadMore = viewModel::onLoadMore,
        )
        Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)) {
            // As the gallery's Take Photo: the gallery view model asks for the camera first, then opens it.
            Button(onClick = { galleryViewModel?.sendEvent(GalleryEvent.CameraClick(cameraPermission)) }) { Text(stringResource(R.string.carousel_take_photo)) }
            Button(onClick = { viewModel.onEvent(FeedIntent.Tap) }) { Text(stringResource(R.string.carousel_choose_photo)) }
        }
        galleryViewModel?.let { CarouselGallery(it, viewModel::onEvent, Modifier.weight(1f)) }
    }
}

/**
 * The gallery's pages behind their tabs (in the order of the voice-over's photo pick: popular photos,
 * then recent ones); a tab brings its page, and a photo picked goes to the carousel as its intent.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun CarouselGallery(galleryViewModel: GalleryViewModel, onAction: (FeedIntent) -> Unit, modifier: Modifier) {
    val pagerState = rememberPagerState()
    val scope = rememberCoroutineScope()
    val selected = remember { derivedStateOf { pagerState.currentPage } }
    val tabs = listOf(R.string.tab_popular, R.string.tab_recents).mapIndexed { index, title -> TabUiModel(title, index == selected.value) }
    Column(modifier) {
        TabRow(selected, tabs, Modifier.fillMaxWidth().height(44.dp)) { index -> scope.launch { pagerState.scrollToPage(index) } }
        Box(Modifier.weight(1f)) {
            GalleryGrid(
                GallerySelection.SingleSelect(null), pagerState, onAction, PaddingValues(vertical = 16.dp), Modifier.fillMaxSize(),
                rememberLazyGridState(), rememberLazyStaggeredGridState(), rememberLazyGridState(), galleryViewModel,
            )
        }
    }
}
