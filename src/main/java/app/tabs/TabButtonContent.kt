/*
 * Lambda that redraws one tab button. It ignores its second argument and passes the stored change
 * mask with its lowest bit set, the other mask, modifier, title, handler and enabled flag to
 * y_2.b.
 */
package app.tabs

import androidx.compose.ui.platform.y_2

import kotlin.jvm.internal.Lambda

class TabButtonContent(
    val `$changed`: Int,
    val `$changed1`: Int,
    val modifier: q1.h_2,
    val title: String,
    val onSelected: () -> Unit,
    val enabled: Boolean
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as f1.g_2
        (p2 as Number).toInt()
        y_2.b(`$changed` or 0x00000001, `$changed1`, composer, modifier, title, onSelected, enabled)
        return Unit
    }
}
