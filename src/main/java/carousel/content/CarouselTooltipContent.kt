/*
 * Stacks a gallery screen inside a BoxScope: a GalleryGrid, a CollapsingToolbar holding
 * CarouselToolbarContent, a Continue button shown during selection, and a back button at the top
 * start. The grid and toolbar are both moved vertically by placement.offset, with the toolbar
 * drawn toolbarHeightPx higher, so the two move together as the offset changes. User actions leave
 * as FeedIntent values through onAction. Most parameters are passed straight through to
 * GalleryGrid and CarouselToolbarContent.
 */
package carousel.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.feed.SheetValue
import app.theme.DisabledButton
import app.theme.Surface
import app.ui.components.AppIconButton
import b1.u2_2
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import gallery.state2.DisplayContent
import gallery.state2.FeedIntent
import io.GalleryGrid
import kotlinx.coroutines.CoroutineScope
import revive.app.feature.gallery.presentation.GalleryViewModel
import revive.app.feature.home.domain.model.FeedCollectionItem
import t0.v0_2
import toolbar.CollapsingToolbar
import toolbar.ExpandedToolbarState
import us.ToolbarState
import v0.d0_2

@OptIn(ExperimentalPagerApi::class)
@Composable
fun BoxScope.CarouselTooltipContent(
    state: DisplayContent,
    placement: ToolbarState,
    placementOffset: Dp,
    padding: Dp,
    pagerState: PagerState,
    onAction: (FeedIntent) -> Unit,
    pageIndex: Int,
    colorScheme: v0_2,
    typography: d0_2,
    shapes: v0_2,
    viewModel: GalleryViewModel,
    cornerRadius: Dp,
    density: Density,
    motion: FeedCollectionItem.Motion,
    listState: PagerState,
    galleryState: State<SheetValue>,
    modifier: Modifier,
    pageNumber: State<Int>,
    scope: CoroutineScope,
    insets: u2_2
) {
    // Top padding is always 16dp. Bottom padding equals placementOffset only while placement is an
    // ExpandedToolbarState, and is 0 otherwise.
    val contentPadding = PaddingValues(
        top = 16.dp,
        bottom = if (placement is ExpandedToolbarState) placementOffset else 0.dp
    )
    // Arguments are positional, so their order must match GalleryGrid's parameters. The grid's
    // height is taken from padding, and its translationY moves it in the draw layer without
    // changing layout.
    GalleryGrid(
        state.selection,
        pagerState,
        { intent -> onAction(intent) },
        contentPadding,
        Modifier
            .fillMaxWidth()
            .height(padding)
            .background(Surface)
            .graphicsLayer { translationY = placement.offset },
        colorScheme,
        typography,
        shapes,
        viewModel
    )

    // Toolbar height in pixels, computed once
    val toolbarHeightPx = remember { with(density) { ToolbarHeight.toPx() } }
    // Example: with placement.offset at 300px and toolbarHeightPx at 150, the grid is drawn at
    // 300px and the toolbar at 150px. toolbarHeightPx is remembered without a key, so it is not
    // recomputed if density changes, and the toolbar's own height comes from cornerRadius.
    CollapsingToolbar(
        placement.offset,
        Modifier
            .fillMaxWidth()
            .height(cornerRadius)
            .graphicsLayer { translationY = placement.offset - toolbarHeightPx }
    ) {
        // Receives the toolbar-related parameters unchanged, in positional order.
        CarouselToolbarContent(
            state,
            motion,
            onAction,
            pageIndex,
            listState,
            galleryState,
            modifier,
            pageNumber,
            scope,
            insets
        )
    }

    // Both conditions must hold, so being in selection mode with nothing selected shows no button.
    if (state.selection.isSelectionMode && state.selection.selectedItems.isNotEmpty()) {
        Button(
            onClick = { onAction(FeedIntent.ContinueClick) },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 24.dp, vertical = 16.dp)
                .fillMaxWidth()
                .height(56.dp),
            colors = ButtonDefaults.buttonColors(disabledBackgroundColor = DisabledButton),
            contentPadding = PaddingValues(horizontal = 24.dp)
        ) {
            Text(text = "Continue")
        }
    }

    val backIcon = painterResource(2131231174)
    // As the last child of the Box, it is drawn above the grid and toolbar. A tap sends
    // FeedIntent.BackClick.
    AppIconButton(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(16.dp),
        painter = backIcon,
        onClick = { onAction(FeedIntent.BackClick) }
    )
}
