/*
 * Renders the carousel screen: a scaffold with a collapsing toolbar and tabbed pages, inside a
 * modal bottom sheet used for changing the sound. Toolbar height bounds come from the constants
 * below, and one ToolbarState is shared by the nested-scroll connection, the pages and the
 * sheet-state logic. Pager, tab and sheet changes are turned into FeedIntent events through
 * onCarouselEvent. In multi-select mode the sheet also hosts a motion pager, whose settled page
 * chooses the preselected motion.
 */
package carousel.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.gallery.presentation.GalleryViewModel
import revive.app.feature.home.domain.model.FeedCollectionItem
import gallery.state.GallerySelection
import gallery.state2.DisplayContent
import gallery.state2.FeedIntent
import app.feed.CarouselScreenNavArgs
import app.feed.FeedEvent
import app.feed.SheetValue
import app.toolbar.MarqueeText
import app.ui.components.AppIconButton
import app.ui.scroll.TrackScroll
import app.ui.topbar.TopBarScaffold
import app.ui.util.ContentScrollStates
import us.OffsetToolbarState
import app.ui.util.TabItem
import us.ToolbarScrollConnection
import us.ToolbarState
import app.theme.ThemeColors
import kotlinx.coroutines.launch

val CarouselItemSize = 72f
val CarouselItemExpandedInset = 44f
val CarouselPadding = 24f
val CarouselItemWidth = 200f
val CarouselSheetHeight = 368f

/**
 * Works out to 350 (368 minus 18).
 */
val CarouselSheetMaxHeight = CarouselSheetHeight.minus(18f)

@OptIn(ExperimentalMaterialApi::class, ExperimentalPagerApi::class)
@Composable
public fun BoxWithConstraintsScope.CarouselViewContent(
  viewState: DisplayContent,
  args: CarouselScreenNavArgs,
  onCarouselEvent: (FeedIntent) -> Unit,
  galleryViewModel: GalleryViewModel,
  modifier: Modifier = Modifier,
) {
  val motions: List<FeedCollectionItem.Motion> = viewState.motions

  // Collapsed toolbar height; the header adds extra room when it is shown
  val toolbarMinHeight =
    remember {
      // The remember has no key, so this branch is taken once, on first composition. With a header
      // the height is 72 + 44 + 24 = 140 dp; without one it is 116 dp.
      if (viewState.hasHeader) {
        (CarouselItemSize.dp + CarouselItemExpandedInset.dp) + CarouselPadding.dp
      } else {
        CarouselItemSize.dp + CarouselItemExpandedInset.dp
      }
    }
  // The sheet height sits on top of the collapsed height, giving 508 dp with a header or 484 dp
  // without.
  val toolbarMaxHeight = remember { CarouselSheetHeight.dp + toolbarMinHeight }

  val density = LocalDensity.current
  // The range is in pixels. For example, at density 2.0 with a header it is 280f..1016f.
  val toolbarHeightRange = with(density) { toolbarMinHeight.toPx()..toolbarMaxHeight.toPx() }
  // Saved with OffsetToolbarState.Saver, so the collapse offset survives recreation. The range is
  // only used when no saved value exists.
  val toolbarState: ToolbarState =
    rememberSaveable(saver = OffsetToolbarState.Saver) { OffsetToolbarState(toolbarHeightRange) }

  // Starts on the position carried by a DisplayCarousel strategy, and on page 0 for any other
  // strategy.
  val pagerState =
    rememberPagerState(
      initialPage =
        when (args.displayStrategy) {
          is DisplayStrategy.DisplayCarousel -> {
            (args.displayStrategy as DisplayStrategy.DisplayCarousel).scrollToPosition
          }

          else -> 0
        }
    )

  // getOrNull drops the analytics event when the direction index falls outside the motion list.
  TrackScroll(
    pagerState = pagerState,
    onScrolling = { direction ->
      motions.getOrNull(direction.index)?.let { motion ->
        onCarouselEvent(FeedIntent.AnalyticsEvent(FeedEvent.CarouselScrolled(motion, direction)))
      }
    },
  )

  val previewListState = rememberLazyListState()
  val galleryGridState = rememberLazyGridState()
  val soundListState = rememberLazyListState()
  val scope = rememberCoroutineScope()
  // Rebuilt when the active tab changes. That also rebuilds the nested-scroll connection, which is
  // keyed on this object, so scroll deltas always reach the current tab's list.
  val scrollStates =
    remember(viewState.activeState) {
      ContentScrollStates(previewListState, galleryGridState, soundListState, viewState.activeState)
    }
  val nestedScrollConnection =
    remember(scrollStates) { ToolbarScrollConnection(toolbarState, scrollStates, scope) }

  // skipHalfExpanded leaves the sheet with only two positions, Hidden and Expanded.
  val sheetState =
    rememberModalBottomSheetState(
      ModalBottomSheetValue.Hidden,
      skipHalfExpanded = true,
    )

  // The result is the inverse of what is on screen. It reads EXPANDED while the toolbar is fully
  // collapsed in single select, or while the sheet is hidden in multi select.
  val sheetValue: State<SheetValue> =
    remember(sheetState, viewState.selectionMode) {
      derivedStateOf {
        when (val it = viewState.selectionMode) {
          is GallerySelection.SingleSelect -> {
            // Height above the lower bound of the range means the toolbar is still at least partly
            // expanded. For example, 300f against a start of 280f gives COLLAPSED.
            if (toolbarState.height > toolbarHeightRange.start) {
              SheetValue.COLLAPSED
            } else {
              SheetValue.EXPANDED
            }
          }
          is GallerySelection.MultiSelect -> {
            if (sheetState.currentValue != ModalBottomSheetValue.Hidden) SheetValue.COLLAPSED
            else SheetValue.EXPANDED
          }
        }
      }
    }

  // Falls back to the selected id when nothing is preselected, and is null when no motion matches.
  // The motion list is a key, so a list with other items is matched again.
  val preSelectedMotion: FeedCollectionItem.Motion? =
    remember(viewState.preSelectedMotionId ?: viewState.selectedMotionId, viewState.motions) {
      viewState.motions.firstOrNull {
        it.id == (viewState.preSelectedMotionId ?: viewState.selectedMotionId)
      }
    }
  // Unlike the preselected motion, this has no fallback. It is null whenever selectedMotionId
  // matches no motion.
  val selectedMotion: FeedCollectionItem.Motion? =
    remember(viewState.selectedMotionId, viewState.motions) {
      viewState.motions.firstOrNull { it.id == viewState.selectedMotionId }
    }
  // Keyed on the active state, so a new State object is created on each tab change. The
  // LaunchedEffect below uses that object as its key. If no tab is selected, indexOfFirst returns
  // -1 and the result becomes 0. For example, selections [false, true, false] give 1.
  val initialPage: State<Int> =
    remember(viewState.activeState) {
      derivedStateOf {
        viewState.tabItems
          .indexOfFirst { it.isSelected }
          .takeIf { it >= 0 } ?: 0
      }
    }
  // Kept separate from the carousel pager state, so switching tabs does not move the motion pager.
  val tabPagerState = rememberPagerState()

  // The sheet's own colours are transparent, so only the rounded Surface background of the Column
  // shows.
  ModalBottomSheetLayout(
    sheetContent =
      {
        Column(
          modifier =
            Modifier
              .fillMaxWidth()
              .background(ThemeColors.Surface, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
        ) {
          Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp).fillMaxWidth().height(40.dp),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // Closes the sheet without sending any intent.
            AppIconButton(
              painter = painterResource(2131231182),
              onClick = { scope.launch { sheetState.hide() } },
            )

            Text(
              text = "Change Sound",
              modifier = Modifier.fillMaxHeight().weight(1f),
              color = ThemeColors.TextPrimary,
              fontWeight = FontWeight.SemiBold,
              textAlign = TextAlign.Center,
              style = MaterialTheme.typography.body1,
            )

            // The intent is sent first. The hide then runs as a coroutine, so the sheet closes
            // after the event has been dispatched.
            AppIconButton(
              painter = painterResource(2131231170),
              onClick = {
                onCarouselEvent(FeedIntent.ConfirmSound)
                scope.launch { sheetState.hide() }
              },
            )
          }
          // The motion panel appears only in multi select. In single select the sheet shows just
          // the header row.
          if (viewState.selectionMode.isMultiSelect()) {
            CarouselMotionPanel(
              motions = viewState.motions,
              pagerState = pagerState,
              sheetValue = sheetValue,
              onAction = { onCarouselEvent(it) },
              title = preSelectedMotion?.title,
              subtitle = preSelectedMotion?.subtitle,
              modifier = Modifier.padding(bottom = 16.dp),
            )
          }
        }
      },
    modifier = Modifier.navigationBarsPadding(),
    sheetState = sheetState,
    sheetBackgroundColor = ThemeColors.Transparent,
    sheetContentColor = ThemeColors.Transparent,
    scrimColor = ThemeColors.Scrim,
  ) {
    TopBarScaffold(
      state = viewState.topBarState,
      modifier = modifier.nestedScroll(nestedScrollConnection),
      onBack = { onCarouselEvent(FeedIntent.OnBackClick) },
    ) {
      // maxHeight comes from the BoxWithConstraintsScope receiver. That is why this composable
      // must be called inside a BoxWithConstraints.
      CarouselPages(
        viewState = viewState,
        toolbarState = toolbarState,
        toolbarMinHeight = toolbarMinHeight,
        maxHeight = maxHeight,
        tabPagerState = tabPagerState,
        onCarouselEvent = onCarouselEvent,
        previewListState = previewListState,
        galleryGridState = galleryGridState,
        soundListState = soundListState,
        galleryViewModel = galleryViewModel,
        toolbarMaxHeight = toolbarMaxHeight,
        density = density,
        selectedMotion = selectedMotion,
        pagerState = pagerState,
        sheetValue = sheetValue,
        modifier = modifier,
        initialPage = initialPage,
        scope = scope,
        sheetState = sheetState,
      )
    }
  }

  // Restarts whenever the State object is replaced, which happens on each active-state change. The
  // value is read once when the effect starts.
  LaunchedEffect(initialPage) {
    tabPagerState.animateScrollToPage(initialPage.value)
  }

  // Fires on the first composition as well as on each page change, so the initial tab is also
  // reported.
  LaunchedEffect(tabPagerState.currentPage) {
    onCarouselEvent(FeedIntent.OnTabSelected(tabPagerState.currentPage))
  }

  // Entering multi-select scrolls the active list back to the top and resets the toolbar
  LaunchedEffect(viewState.selectionMode.isMultiSelect()) {
    // The key is a boolean, so the effect also restarts when multi select ends. This check keeps
    // that restart from doing anything.
    if (viewState.selectionMode.isMultiSelect()) {
      when (scrollStates.activeTab) {
        TabItem.Carousel.Preview -> {
          // animateScrollToItem suspends until the animation finishes. The toolbar is therefore
          // reset only after the list reaches the top, and not at all if the effect is cancelled
          // mid-scroll.
          scrollStates.previewListState.animateScrollToItem(0)
        }
        TabItem.Carousel.Gallery -> {
          scrollStates.galleryGridState.animateScrollToItem(0)
        }
        TabItem.Carousel.Sound -> {
          scrollStates.soundListState.animateScrollToItem(0)
        }
      }
      // Both fields are set so the toolbar is shown fully expanded with no leftover offset.
      toolbarState.isScrolledToTop = true
      toolbarState.scrollOffset = 0f
    }
  }
}

/**
 * Shows the motion pager with the preselected motion's title and subtitle underneath. Pager taps,
 * settles and expand requests are each forwarded as a FeedIntent.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun CarouselMotionPanel(
  motions: List<FeedCollectionItem.Motion>,
  pagerState: PagerState,
  sheetValue: State<SheetValue>,
  onAction: (FeedIntent) -> Unit,
  title: String?,
  subtitle: String?,
  modifier: Modifier = Modifier,
) {
  val configuration = LocalConfiguration.current
  // Pads both sides so that one 200 dp page sits centred. For example, a 360 dp screen gives 80 dp
  // on each side. The remember has no key, so the value from first composition is kept.
  val pageSpacer = remember { (configuration.screenWidthDp.dp - CarouselItemWidth.dp) / 2 }
  Column(modifier = modifier) {
    // A tap selects a motion, while settling on a page only preselects it. The preselected motion
    // is what supplies the title and subtitle shown here.
    MotionPager(
      motions = motions,
      onMotionClick = { onAction(FeedIntent.SelectMotion(it)) },
      pagerState = pagerState,
      modifier = Modifier.heightIn(min = CarouselItemWidth.dp),
      contentPadding = PaddingValues(horizontal = pageSpacer),
      onMotionSettled = { onAction(FeedIntent.PreselectMotion(it)) },
      sheetValue = sheetValue,
      onExpand = { onAction(FeedIntent.ShowSheet) },
    )

    Spacer(modifier = Modifier.height(12.dp))
    // A null title is shown as empty text, so the layout keeps its height when no motion matches.
    MarqueeText(
      text = title.orEmpty(),
      modifier = Modifier.padding(horizontal = 24.dp).align(Alignment.CenterHorizontally),
      color = ThemeColors.TextPrimary,
      fontWeight = FontWeight.SemiBold,
      overflow = TextOverflow.Ellipsis,
      style = MaterialTheme.typography.h5,
    )
    Spacer(modifier = Modifier.height(8.dp))
    // Like the title, a null subtitle becomes empty text instead of removing the line.
    Text(
      text = subtitle.orEmpty(),
      modifier = Modifier.align(Alignment.CenterHorizontally).padding(horizontal = 24.dp),
      color = ThemeColors.TextSecondary,
      fontWeight = FontWeight.Medium,
      style = MaterialTheme.typography.subtitle1,
    )
  }
}
