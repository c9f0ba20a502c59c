/*
 * Lays children out in a fixed number of columns, dealing them round-robin so that child i goes
 * into column i % columnCount and each column stacks its children top to bottom. The function
 * takes a Composer plus changed and defaults bit sets and folds them into dirty. It skips the body
 * when nothing changed, otherwise fills defaulted arguments, turns the padding into pixels held in
 * remembered slots, and builds a MeasurePolicy that hands placement to FlowLayoutPlaceLambda.
 * After endRestartGroup it registers itself to rerun with the same arguments.
 */
package clips.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

@OptIn(InternalComposeApi::class)
fun flowLayout(
    modifier: Modifier?,
    padding: PaddingValues?,
    maxItemsInEachRow: Int,
    content: (Composer, Int) -> Any?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    // dirty starts from the caller's changed bits. Each parameter owns a three-bit group (modifier
    // 0xe, padding 0x70, maxItemsInEachRow 0x380, content 0x1c00), and each group is filled below.
    var dirty = changed
    val composerImpl = composer.startRestartGroup(1776097851)

    var resolvedModifier = modifier
    // A set bit in defaults means the argument was left out: its group gets fixed bits and the
    // value is replaced in the body. Otherwise, when the caller sent no bits for the group, the
    // composer is asked, which gives 4 if the value differs from last time and 2 if not.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed
    }

    var paddingValues = padding
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.changed(padding)) 32 else 16)
    }

    var columns = maxItemsInEachRow
    // Example from savedClipsList: defaults 4 with changed 3120 (0xc30) sets 0x180 here and keeps
    // the padding and content groups as sent, so the composer is queried only for the modifier.
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.changed(maxItemsInEachRow)) 256 else 128)
    }

    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.changed(content)) 2048 else 1024)
    }

    // 0x16db covers all four groups. 1170 (0x492) means every group holds 2, the false result.
    // Only then, with skipping true, does skipToGroupEnd() run in place of the body.
    if ((dirty and 0x16db) == 1170 && composerImpl.skipping) {
        composerImpl.skipToGroupEnd()
    } else {
        // Defaults are filled only when the body runs; the restart lambda passes defaults again,
        // so a rerun fills them the same way.
        if ((defaults and 1) != 0) {
            resolvedModifier = Modifier
        }
        if ((defaults and 2) != 0) {
            val zero = 0f
            paddingValues = PaddingValues(zero.dp, zero.dp, zero.dp, zero.dp)
        }
        if ((defaults and 4) != 0) {
            // savedClipsList passes 0 columns but sets defaults bit 4, so it ends up with 2.
            columns = 2
        }

        val layoutDirection = composerImpl.consume(LocalLayoutDirection)
        val density = composerImpl.consume(LocalDensity)

        // calculateEndPadding depends on the layout direction, so the pixel value is recomputed
        // only when layoutDirection differs from the last run or the slot is still empty.
        composerImpl.startReplaceableGroup(1157296644)
        val endPaddingChanged = composerImpl.changed(layoutDirection)
        var endPadding = composerImpl.rememberedValue()
        if (endPaddingChanged || endPadding === Composer.Empty) {
            // paddingValues must be non-null here. Defaults bit 2 supplies zero padding; otherwise
            // a null from the caller makes !! throw.
            endPadding = with(density) { paddingValues!!.calculateEndPadding(layoutDirection).roundToPx() }
            composerImpl.updateRememberedValue(endPadding)
        }
        composerImpl.endReplaceableGroup()
        // The slot holds Any?, so the value is read back through Number; roundToPx yields an Int.
        val endPaddingPx = (endPadding as Number).toInt()

        composerImpl.startReplaceableGroup(1157296644)
        val startPaddingChanged = composerImpl.changed(layoutDirection)
        var startPadding = composerImpl.rememberedValue()
        if (startPaddingChanged || startPadding === Composer.Empty) {
            startPadding = with(density) { paddingValues!!.calculateStartPadding(layoutDirection).roundToPx() }
            composerImpl.updateRememberedValue(startPadding)
        }
        composerImpl.endReplaceableGroup()
        val startPaddingPx = (startPadding as Number).toInt()

        // Bottom and top padding are computed on the first run and afterwards read from their
        // slots, with no key.
        composerImpl.startReplaceableGroup(-492369756)
        var bottomPadding = composerImpl.rememberedValue()
        if (bottomPadding === Composer.Empty) {
            bottomPadding = with(density) { paddingValues!!.calculateBottomPadding().roundToPx() }
            composerImpl.updateRememberedValue(bottomPadding)
        }
        composerImpl.endReplaceableGroup()
        val bottomPaddingPx = (bottomPadding as Number).toInt()

        composerImpl.startReplaceableGroup(-492369756)
        var topPadding = composerImpl.rememberedValue()
        if (topPadding === Composer.Empty) {
            topPadding = with(density) { paddingValues!!.calculateTopPadding().roundToPx() }
            composerImpl.updateRememberedValue(topPadding)
        }
        composerImpl.endReplaceableGroup()
        val topPaddingPx = (topPadding as Number).toInt()

        val columnCount = columns
        // Child i goes into column i % columnCount; each column stacks its children vertically.
        val measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
                // Each column height starts at top plus bottom padding, so the tallest column
                // already includes both.
                val columnHeights = IntArray(columnCount) { topPaddingPx + bottomPaddingPx }
                val columnWidths = IntArray(columnCount) { 0 }
                // Horizontal padding is taken out only from a bounded width; an unbounded width is
                // passed on unchanged.
                val maxWidth = if (constraints.hasBoundedWidth) {
                    constraints.maxWidth - startPaddingPx - endPaddingPx
                } else {
                    constraints.maxWidth
                }
                val maxHeight = if (constraints.hasBoundedHeight) {
                    constraints.maxHeight - topPaddingPx - bottomPaddingPx
                } else {
                    constraints.maxHeight
                }
                // A child may be as narrow as 0 and at most one column's share of the width.
                // Example: bounded maxWidth 1000, zero side padding and 2 columns give 500 per
                // child. columnCount must be at least 1, because it is both the divisor here and
                // the modulus below.
                val childConstraints = Constraints(0, maxWidth / columnCount, 0, maxHeight)
                // Measuring and column bookkeeping share one pass. With five children, 0, 2 and 4
                // add to column 0 and 1 and 3 add to column 1, and each column keeps the width of
                // its widest child.
                val placeables = measurables.mapIndexed { index, measurable ->
                    val placeable = measurable.measure(childConstraints)
                    val currentColumn = index % columnCount
                    columnHeights[currentColumn] += placeable.height
                    columnWidths[currentColumn] = maxOf(columnWidths[currentColumn], placeable.width)
                    placeable
                }
                val totalWidth = columnWidths.sum() + startPaddingPx + endPaddingPx
                // The width is the sum of the column widths plus side padding, clamped to the
                // incoming min and max width.
                val layoutWidth = totalWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
                // The result is null only when columnCount is 0. Height then falls back to
                // constraints.minHeight.
                val tallestColumn = columnHeights.maxOrNull()
                val layoutHeight = if (tallestColumn != null) {
                    tallestColumn.coerceIn(constraints.minHeight, constraints.maxHeight)
                } else {
                    constraints.minHeight
                }
                // Column x offsets are running sums that start at startPaddingPx. Example: start
                // padding 0 and widths [480, 470] give offsets [0, 480].
                val columnXOffsets = IntArray(columnCount) { startPaddingPx }
                for (i in 1 until columnCount) {
                    columnXOffsets[i] = columnXOffsets[i - 1] + columnWidths[i - 1]
                }
                // No alignment lines are reported. Placement runs later with the same column count
                // and index order as this measuring pass.
                return layout(
                    layoutWidth,
                    layoutHeight,
                    emptyMap(),
                    FlowLayoutPlaceLambda(columnCount, topPaddingPx, placeables, columnXOffsets)
                )
            }
        }

        // The layout node runs in this composer, as the inlined Layout did.
        val layoutModifier = resolvedModifier!!
        @Suppress("UNCHECKED_CAST")
        val layoutContent = content as @Composable () -> Unit
        composableLambda(composerImpl, -1323940314, true, @Composable {
            Layout(layoutContent, layoutModifier, measurePolicy)
        }).invoke(composerImpl, 0)
    }

    // The values resolved in this run are captured so that a recomposition of just this scope
    // calls flowLayout again with them.
    val finalModifier = resolvedModifier
    val finalPadding = paddingValues
    val finalColumns = columns
    // A null scope means nothing was registered for restarting this group. On restart, changed
    // gains bit 0; 1170 has that bit clear, so the skip test fails and the body runs.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope { innerComposer: Composer, _: Int ->
            flowLayout(finalModifier, finalPadding, finalColumns, content, innerComposer, changed or 1, defaults)
        }
    }
}
