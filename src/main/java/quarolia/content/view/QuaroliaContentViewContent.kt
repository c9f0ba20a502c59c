/*
 * Shows a full-screen rounded panel with a titled header, a row of tabs and a paged gallery, and
 * keeps the pager and the tabs in step in both directions. The chosen tab index comes from the
 * isSelected flags in tabItems and drives the pager's position. Every page change is reported back
 * through onActionPerformed as a PageChanged action. Header, tab and gallery events all go through
 * that same callback, each wrapped in its own handler.
 */
package quarolia.content.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.gallery.ui.TabRow
import app.tabs.TabUiModel
import app.theme.AppColors
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import gallery.state.GallerySelection
import io.GalleryScreen
import revive.app.R
import revive.app.feature.gallery.presentation.GalleryViewModel
import quarolia.content.QuaroliaContentAction
import ui.tabs.TabLayout

/**
 * Fixed height shared by the tab row below; it is public, so other code in the package can also
 * read it.
 */
val DefaultHeight = 44.dp

@OptIn(ExperimentalPagerApi::class)
@Composable
fun QuaroliaContentViewContent(
    tabItems: List<TabUiModel>,
    onActionPerformed: (QuaroliaContentAction) -> Unit,
    galleryViewModel: GalleryViewModel,
) {
    // The pager always starts on page 0, and the first effect below then moves it to the selected
    // tab after the first composition.
    val pagerState = rememberPagerState(initialPage = 0)
    // Index of the first selected tab, or 0 when none is selected.
    val selected = remember(tabItems) {
        derivedStateOf {
            // For selection flags [false, true, true] this yields 1, and with no flag set
            // indexOfFirst returns -1, which is lifted to 0.
            tabItems.indexOfFirst { it.isSelected }.coerceAtLeast(0)
        }
    }

    // The panel fills the screen inside the status and navigation bar insets, with only its top
    // corners rounded.
    Surface(
        modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(),
        shape = RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp),
        color = AppColors.surface,
        contentColor = AppColors.onSurface,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TabLayout(
                titleRes = stringResource(R.string.recent),
                actions = TabLayoutActions(
                    onActionPerformed = onActionPerformed
                ),
            )

            TabRow(
                selectedTabIndex = selected,
                tabItems = tabItems,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(DefaultHeight),
                onTabSelected = remember(onActionPerformed) {
                    // Kept in remember keyed on the callback, so a new handler is built only when
                    // onActionPerformed itself changes, not on every recomposition.
                    TabSelectedHandler(
                        onActionPerformed = onActionPerformed
                    )
                },
            )

            GalleryScreen(
                gallerySelection = GallerySelection.SingleSelect(null),
                pagerState = pagerState,
                onActionPerformed = remember(onActionPerformed) {
                    GalleryActionHandler(
                        onActionPerformed = onActionPerformed
                    )
                },
                contentPadding = PaddingValues(vertical = 16.dp),
                viewModel = galleryViewModel
            )
        }
    }

    // Move the pager to the selected tab.
    LaunchedEffect(selected) {
        // The effect is keyed on the state holder, which is recreated whenever tabItems changes,
        // so a new tab list triggers a fresh jump; offset 0f lands on the start of the page,
        // without animation.
        pagerState.scrollToPage(selected.value, 0f)
    }
    // Report the current page whenever it changes.
    LaunchedEffect(pagerState.currentPage) {
        // Because an effect also runs when it first enters composition, PageChanged(0) is sent
        // once at startup before any user swipe.
        onActionPerformed(QuaroliaContentAction.PageChanged(pagerState.currentPage))
    }
}
