package app.gallery.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.tabs.TabUiModel

/** The tab row in the form the photo pick calls it: a tap reports the tab's index only. */
@Composable
fun TabRow(
    selectedTabIndex: State<Int>,
    tabItems: List<TabUiModel>,
    modifier: Modifier = Modifier,
    onTabSelected: (Int) -> Unit,
) {
    TabRow(selectedTabIndex, tabItems, modifier) { index, _ -> onTabSelected(index) }
}

/** The tab's title, as the string resource [TabUiModel.titleResId]. */
internal val TabUiModel.title: Int get() = titleResId
