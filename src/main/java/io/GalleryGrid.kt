/*
 * Hosts the gallery under the carousel. It turns each gallery event into a carousel intent and
 * passes only the events that have one to onAction.
 */
package io

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import gallery.state.GalleryContentEvent
import gallery.state.GallerySelection
import gallery.state2.FeedIntent
import revive.app.feature.gallery.presentation.GalleryViewModel

/** The gallery under the carousel: what it reports goes to the carousel as its intents. */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun GalleryGrid(
    selection: GallerySelection,
    pagerState: PagerState,
    onAction: (FeedIntent) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier,
    gridState: LazyGridState,
    listState: LazyStaggeredGridState,
    collagesGridState: LazyGridState,
    viewModel: GalleryViewModel,
) {
    // The mapping lambda drops every event that maps to null, so onAction sees only events with a
    // carousel intent.
    GalleryScreen(
        selection,
        pagerState,
        { event -> event.toFeedIntent()?.let(onAction) },
        contentPadding,
        modifier,
        gridState,
        listState,
        collagesGridState,
        viewModel,
    )
}

/**
 * Maps each gallery event to the carousel intent that has the same effect.
 */
private fun GalleryContentEvent.toFeedIntent(): FeedIntent? = when (this) {
    is GalleryContentEvent.GalleryContentClick -> FeedIntent.ContentSelected(model)
    GalleryContentEvent.Dismiss -> FeedIntent.Dismiss
    GalleryContentEvent.Retry -> FeedIntent.Retry
    GalleryContentEvent.Refresh -> FeedIntent.Refresh
    // A new TakePhotoClick instance is built for each event.
    GalleryContentEvent.OpenCamera -> FeedIntent.TakePhotoClick()
    // Opening the gallery is reported to the carousel as a Tap.
    GalleryContentEvent.OpenGallery -> FeedIntent.Tap
    else -> null
}
