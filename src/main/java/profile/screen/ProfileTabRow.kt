/*
 * Draws the profile's tab row with one Tab per item. Each tab's highlight comes from the item's
 * own isSelected, while the row's indicator follows selectedIndex.
 */
package profile.screen

import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.tabs.TabUiModel

/** The profile's tabs; a tap reports the tab, and the view model selects it. */
@Composable
fun ProfileTabRow(
    selectedIndex: Int,
    items: List<TabUiModel>,
    onTabClick: (TabUiModel) -> Unit,
) {
    // A negative index such as -1 is clamped to 0, so the indicator sits on the first tab.
    TabRow(selectedTabIndex = selectedIndex.coerceAtLeast(0), backgroundColor = Color.Transparent) {
        items.forEach { item ->
            Tab(
                selected = item.isSelected,
                onClick = { onTabClick(item) },
                text = { Text(text = stringResource(item.titleResId)) },
            )
        }
    }
}
