/*
 * Lays out content at the full maximum size of its constraints and sorts measured children by
 * their parent data. Children whose parent data is a ModifierDelegate become tooltips, positioned
 * from the bounds held in its delegate, and all others sit at the origin. Tooltips are placed
 * after the others, so they draw above them.
 */
package app.preview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.roundToInt

@Composable
fun renderTooltips(content: @Composable TooltipScope.() -> Unit) {
    val scope = remember { TooltipScopeImpl() }

    // Sixteen pixels turned into dp, which toPx below turns back into sixteen pixels.
    val tooltipGap = with(LocalDensity.current) { 16.toDp() }

    Layout(content = { scope.content() }) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        val tooltips = ArrayList<Placeable>()
        val others = ArrayList<Placeable>()
        for (placeable in placeables) {
            if (placeable.parentData is ModifierDelegate) {
                tooltips.add(placeable)
                continue
            }
            others.add(placeable)
        }
        layout(constraints.maxWidth, constraints.maxHeight) {
            for (placeable in others) {
                placeable.place(0, 0, 0.0f)
            }
            for (placeable in tooltips) {
                val bounds = (placeable.parentData as ModifierDelegate).delegate
                val left = bounds.left
                // Horizontal midpoint of the anchor, so left 100 and right 300 give 200.
                val centerX = Offset((bounds.right - left) / 2.0f + left, bounds.top).x
                val width = placeable.width
                // Center the tooltip over its anchor, clamped to the layout's horizontal bounds,
                // and place it above the anchor separated by the gap
                var x = centerX - width / 2
                if (x < 0.0f) {
                    x = 0.0f
                }
                // Overflow on the right pins the tooltip's right edge to maxWidth (maxWidth 400,
                // width 80, x 350 gives 320); y puts its bottom one gap above the anchor top (top
                // 200, height 40 gives 144).
                placeable.place(
                    if (width + x > constraints.maxWidth) constraints.maxWidth - placeable.width else x.roundToInt(),
                    (bounds.top - tooltipGap.toPx() - placeable.height).roundToInt(),
                    0.0f
                )
            }
        }
    }
}
