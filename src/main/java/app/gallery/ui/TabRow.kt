/*
 * Draws a horizontal tab row from a list of tab items, with a 2dp accent indicator under the
 * selected tab and one divider along the bottom. The selected index is read from a State, so a
 * change to it recomposes the row and moves the indicator. The row never changes the selection
 * itself; clicks only report the index and item to an optional callback.
 */
package app.gallery.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import strings.localizedString

import tabs.TabItem

import theme.Accent
import theme.DividerColor
import theme.PrimaryContent
import theme.SecondaryContent
import theme.SurfaceBackground

import androidx.compose.material.TabRow as MaterialTabRow

/**
 * selectedTabIndex must be a valid index into items, because the indicator looks up tabPositions
 * with it.
 */
@Composable
fun TabRow(
    selectedTabIndex: State<Int>,
    items: List<TabItem>,
    modifier: Modifier = Modifier,
    onTabClick: ((index: Int, item: TabItem) -> Unit)? = null,
) {
    // The Box lets the divider span the full width beneath the tabs, which are inset by 16dp on
    // each side.
    Box(modifier) {
        // Passing divider = {} suppresses Material's own divider, so only the outer one is drawn.
        MaterialTabRow(
            selectedTabIndex = selectedTabIndex.value,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            backgroundColor = SurfaceBackground,
            contentColor = PrimaryContent,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex.value]),
                    height = 2.dp,
                    color = Accent,
                )
            },
            divider = {},
        ) {
            // Tabs follow list order, so the index reported on a click is the item's position in
            // items.
            items.forEachIndexed { index, item ->
                Tab(
                    selected = index == selectedTabIndex.value,
                    onClick = {
                        if (onTabClick != null) {
                            // Reached only when a callback was given; without one a tap does
                            // nothing.
                            onTabClick(index, item)
                        }
                    },
                    selectedContentColor = PrimaryContent,
                    unselectedContentColor = SecondaryContent,
                ) {
                    Text(
                        text = localizedString(item.title),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
        // It is aligned to the Box's bottom, outside the tab row's padding, so it is not inset.
        Divider(
            modifier = Modifier.align(Alignment.BottomCenter),
            color = DividerColor,
        )
    }
}
