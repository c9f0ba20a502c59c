/*
 * Lambda that redraws the tab row through y_2.a with selectedIndex, tabs, onTabSelected and the
 * stored change mask with its lowest bit set, ignoring its second argument.
 */
package app.tabs

import androidx.compose.ui.platform.y_2

import kotlin.jvm.internal.Lambda

class TabRowContent(
    val selectedIndex: Int,
    val changed: Int,
    val tabs: List<TabUiModel>,
    val onTabSelected: (TabUiModel) -> Unit
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as f1.g_2
        (p2 as Number).toInt()
        y_2.a(selectedIndex, changed or 1, composer, tabs, onTabSelected)
        return Unit
    }
}
