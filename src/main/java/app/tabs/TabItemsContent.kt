/*
 * Lambda that draws one y_2.b button per TabUiModel, in list order, using the title from do_.a_2.q
 * and the tab's isSelected flag. An empty list draws no buttons. All drawing is skipped when the
 * change bits under 0xB equal 2 and composer.j() is true.
 */
package app.tabs

import androidx.compose.ui.platform.y_2

import f1.d0_2

import kotlin.jvm.internal.Lambda

class TabItemsContent(
    val tabs: List<TabUiModel>,
    val onTabSelected: (TabUiModel) -> Unit,
    changed: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as f1.g_2
        val `$changed` = (p2 as Number).toInt()
        if ((`$changed` and 0x0000000B) == 0x00000002 && composer.j()) {
            composer.B()
        } else {
            val traceInfo = d0_2.a_5
            for (tab in tabs) {
                val title = do_.a_2.q(tab.titleResId, composer)
                val selected = tab.isSelected
                // Remembers the click handler per tab and callback
                composer.t(511388516)
                // Kotlin's or does not short-circuit, so composer.I runs for both the callback and
                // the tab every time; a change in either one builds a new TabClickHandler.
                val inputsChanged = composer.I(onTabSelected) or composer.I(tab)
                var onClick = composer.u()
                if (inputsChanged || onClick == f1.g_2.a_2.a) {
                    onClick = TabClickHandler(onTabSelected, tab)
                    composer.o(onClick)
                }
                composer.H()
                @Suppress("UNCHECKED_CAST")
                y_2.b(0, 8, composer, null, title, onClick as () -> Unit, selected)
            }
            val sideEffectTag = d0_2.a_5
        }

        return Unit
    }
}
