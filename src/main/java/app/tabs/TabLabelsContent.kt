/*
 * Lambda that redraws through y_2.c with the stored tab positions, flags and change mask with its
 * lowest bit set; its second argument is unused.
 */
package app.tabs

import androidx.compose.ui.platform.y_2

import b1.m5_2

import kotlin.jvm.internal.Lambda

class TabLabelsContent(
    val flags: Int,
    val changed: Int,
    val tabs: List<m5_2>
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as f1.g_2
        (p2 as Number).toInt()
        y_2.c(tabs, flags, composer, changed or 1)
        return Unit
    }
}
