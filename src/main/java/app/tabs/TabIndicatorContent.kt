/*
 * Lambda that hands the tab position list and selectedTab to y_2.c. The mask is computed as
 * ((changed shl 3) and 0x70) or 8; for example changed 2 gives 16, stays 16, then becomes 24.
 */
package app.tabs

import androidx.compose.ui.platform.y_2

import b1.m5_2

import f1.d0_2

import kotlin.jvm.internal.Lambda

class TabIndicatorContent(
    val selectedTab: Int,
    val changed: Int
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val tabPositions = p1 as List<m5_2>
        val composer = p2 as f1.g_2
        (p3 as Number).toInt()
        val traceInfo = d0_2.a_5
        y_2.c(tabPositions, selectedTab, composer, changed shl 3 and 0x70 or 8)
        return Unit
    }
}
