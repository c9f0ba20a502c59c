/*
 * Shows a gallery as a horizontal pager of two or three pages drawn by GalleryPage, PopularPage
 * and CollagesPage, all reading from the view model's state. Taps, retries, refreshes and
 * permission results on those pages become GalleryEvent values sent to the view model. The view
 * model answers through a stream of GalleryEffect values. The screen either handles these itself,
 * by requesting permissions or showing messages, or passes them to the caller through
 * onGalleryAction. Selection mode changes reach the view model through launched effects keyed on
 * the selection.
 */
package io

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import app.gallery.state.GalleryEffect
import app.gallery.state.GalleryEvent
import gallery.state.GalleryContentEvent
import gallery.GalleryPermission
import gallery.state.GallerySelection
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import messages.showMessage
import pages.CollagesPage
import pages.GalleryPage
import pages.PopularPage
import permissions.rememberStoragePermissionsState
import androidx.compose.foundation.layout.PaddingValues
import revive.app.feature.gallery.presentation.GalleryViewModel
import snackbar.MessageHost
import snackbar.MessageHostState
import androidx.compose.foundation.lazy.grid.LazyGridState
import us.SortOption
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

/**
 * The pager and grid states are parameters, so a caller can own them. Without them, each grid uses
 * a state remembered inside this composable.
 */
@OptIn(ExperimentalPagerApi::class, ExperimentalPermissionsApi::class)
@Composable
fun GalleryScreen(
    selectionMode: GallerySelection,
    pagerState: PagerState,
    onGalleryAction: (GalleryContentEvent) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    photosGridState: LazyGridState = rememberLazyGridState(),
    popularGridState: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    collagesGridState: LazyGridState = rememberLazyGridState(),
    viewModel: GalleryViewModel = viewModel(),
) {
    // The grant result is not acted on here; it goes back to the view model as an event, and the
    // view model decides what follows.
    val cameraPermission =
        rememberPermissionState("android.permission.CAMERA") { isGranted ->
            viewModel.onEvent(GalleryEvent.OnPermissionResult(GalleryPermission.Camera, isGranted))
        }
    val storagePermissions =
        rememberStoragePermissionsState { isGranted ->
            viewModel.onEvent(GalleryEvent.OnPermissionResult(GalleryPermission.Storage, isGranted))
        }
    // Every read of viewState.value below sees the latest emitted state, and each new emission
    // recomposes this screen.
    val viewState = viewModel.state.collectAsState()
    val context = LocalContext.current
    val messageHostState = remember { MessageHostState() }
    // The collages page is only shown when there are collages.
    val pageCount =
        remember(viewState.value.collages) {
            // The count is recomputed only when the collages list changes. For example, an empty
            // list gives 2 pages, so page index 2 and the CollagesPage branch are never composed.
            derivedStateOf { if (viewState.value.collages.isNotEmpty()) 3 else 2 }
        }
    Box(Modifier.fillMaxSize()) {
        HorizontalPager(
            count = pageCount.value,
            modifier = modifier,
            state = pagerState,
            key = { page -> page },
            userScrollEnabled = true,
        ) { page ->
            when (SortOption.values().first { it.page == page }.ordinal) {
                // The branch is picked by the ordinal of the SortOption whose page equals the
                // index, not by the index itself. Every index below pageCount must match some
                // option's page, or first throws.
                0 -> {
                    // Only the bottom part of contentPadding is passed here. The lambdas just wrap
                    // fixed events, including CameraClick, which carries the camera permission
                    // state.
                    GalleryPage(
                        viewState.value.images,
                        storagePermissions,
                        3,
                        contentPadding.calculateBottomPadding(),
                        { viewModel.onEvent(GalleryEvent.RequestPermissions) },
                        { viewModel.onEvent(GalleryEvent.Retry) },
                        { viewModel.onEvent(GalleryEvent.CameraClick(cameraPermission)) },
                        { viewModel.onEvent(GalleryEvent.Refresh) },
                        Modifier.fillMaxSize(),
                        photosGridState,
                        onImageClick = { content -> viewModel.onEvent(GalleryEvent.GalleryContentClick(content)) },
                        onNativeGalleryClick = { onGalleryAction(GalleryContentEvent.OpenGallery) },
                    )
                }
                // One popular snapshot is taken, so its items and loading flags come from the same
                // state.
                1 -> {
                    val popular = viewState.value.popular
                    PopularPage(
                        popular.items,
                        popular.isLoading,
                        popular.isLoadingMore,
                        { content -> viewModel.onEvent(GalleryEvent.GalleryContentClick(content)) },
                        { viewModel.onEvent(GalleryEvent.LoadMorePopular) },
                        Modifier.fillMaxSize(),
                        listState = popularGridState,
                        contentPadding = contentPadding,
                    )
                }
                // This branch is reached only when pageCount is 3, which means collages is not
                // empty.
                2 -> {
                    CollagesPage(
                        viewState.value.collages,
                        3,
                        { collage -> viewModel.onEvent(GalleryEvent.CollageSelect(collage)) },
                        Modifier.fillMaxSize(),
                        collagesGridState,
                        contentPadding,
                    )
                }
                else -> Unit
            }
        }
        // Because it is declared after the pager inside the Box, the message host is drawn over
        // the pages at the bottom centre.
        MessageHost(messageHostState, Modifier.align(Alignment.BottomCenter))
    }
    // Keyed on the boolean alone, so the event fires on first composition and then only when
    // multi-selection flips.
    LaunchedEffect(selectionMode.isEnabled) {
        viewModel.onEvent(GalleryEvent.ToggleMultiSelection(selectionMode.isEnabled))
    }
    // Keyed on the whole selection, so any change sends PreselectImage. When the selection is not
    // a Picker, or nothing is selected, the event carries null.
    LaunchedEffect(selectionMode) {
        val selected =
            (selection@ (selectionMode as? GallerySelection.Picker))
                ?.items
                ?.firstOrNull { it.isSelected }
                ?.image
        viewModel.onEvent(GalleryEvent.PreselectImage(selected))
    }
    val sideEffects = viewModel.effects
    val onEffect: suspend (GalleryEffect) -> Unit = { effect ->
        when (effect) {
            is GalleryEffect.CheckStoragePermission -> {
                // This only reports a grant. When permissions are still missing, nothing is sent
                // and the view model hears nothing back.
                if (storagePermissions.allPermissionsGranted) {
                    viewModel.onEvent(GalleryEvent.OnPermissionResult(GalleryPermission.Storage, true))
                }
            }
            GalleryEffect.Close -> onGalleryAction(GalleryContentEvent.Close)
            // The outcome arrives later through the callback given to rememberPermissionState
            // above, not here.
            GalleryEffect.RequestCameraPermission -> cameraPermission.launchPermissionRequest()
            // The combined result comes back through the storage permissions callback as one
            // OnPermissionResult event.
            GalleryEffect.RequestStoragePermission -> storagePermissions.launchMultiplePermissionRequest()
            GalleryEffect.OpenSettings -> onGalleryAction(GalleryContentEvent.OpenSettings)
            is GalleryEffect.OpenContent -> onGalleryAction(GalleryContentEvent.OpenContent(effect.content))
            is GalleryEffect.ShowMessage -> showMessage(messageHostState, context, effect.message)
            GalleryEffect.OpenCamera -> onGalleryAction(GalleryContentEvent.OpenCamera)
            else -> Unit
        }
    }
    // Effects are collected only while the screen is at least STARTED; each one is handled in its own coroutine.
    val lifecycleOwner = LocalLifecycleOwner.current
    val minActiveState = Lifecycle.State.STARTED
    val effectScope = rememberCoroutineScope()
    // A constant key starts the collector once and keeps it across recompositions. Launching each
    // handler in effectScope means a handler that suspends does not hold back the next effect, and
    // handlers are cancelled when this composable leaves the composition.
    LaunchedEffect("VIEW_EFFECTS_LAUNCH_KEY") {
        sideEffects
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .onEach { effect -> effectScope.launch { onEffect(effect) } }
            .collect()
    }
}
