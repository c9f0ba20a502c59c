package clips.ui

import a1.x_2
import androidx.compose.ui.platform.b1_2
import androidx.compose.ui.platform.r2_2
import b1.j5_2
import f1.g_2
import f3.j_2
import j2.b0_2
import j2.c0_2
import j2.f0_2
import j2.p0_2
import q1.h_2
import r0.e1_2
import r0.f1_2

fun flowLayout(
    modifier: h_2?,
    padding: e1_2?,
    maxItemsInEachRow: Int,
    content: (g_2, Int) -> Unit,
    composer: g_2,
    changed: Int,
    defaults: Int,
) {
    var dirty = changed
    val composerImpl = composer.i(1776097851)

    var resolvedModifier = modifier
    // Each argument owns a three-bit group of dirty: 0xe, 0x70, 0x380 and 0x1c00. A defaulted
    // argument sets its two low bits. Otherwise, if the caller left the group empty, the check
    // sets 4 for true or 2 for false.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composerImpl.I(modifier)) 4 else 2) or changed
    }

    var paddingValues = padding
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.I(padding)) 32 else 16)
    }

    var columns = maxItemsInEachRow
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.d(maxItemsInEachRow)) 256 else 128)
    }

    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.I(content)) 2048 else 1024)
    }

    // 0x16db covers all four groups. 1170 (0x492) means every group holds 2, the false result.
    // Only then, with j() true, does B run in place of the body.
    if ((dirty and 0x16db) == 1170 && composerImpl.j()) {
        composerImpl.B()
    } else {
        // Defaults are resolved only when the body runs. The restart lambda below captures these
        // values.
        if ((defaults and 1) != 0) {
            resolvedModifier = h_2.a_2.c
        }
        if ((defaults and 2) != 0) {
            val zero = 0f
            paddingValues = f1_2(zero, zero, zero, zero)
        }
        if ((defaults and 4) != 0) {
            // columns must be positive. A zero makes the division and % below throw, and a
            // negative value fails array creation.
            columns = 2
        }

        val layoutDirection = composerImpl.C(b1_2.k_3) as j_2
        val density = composerImpl.C(b1_2.e_4) as f3.b_2

        composerImpl.t(1157296644)
        val endPaddingChanged = composerImpl.I(layoutDirection)
        var endPadding = composerImpl.c0()
        if (endPaddingChanged || endPadding === g_2.a_2.a) {
            // Only layoutDirection is checked for start and end. A new padding or density reuses
            // the stored pixel value.
            endPadding = density.Q(a2.b_2.I(paddingValues, layoutDirection))
            composerImpl.G0(endPadding)
        }
        composerImpl.S(false)
        val endPaddingPx = (endPadding as Number).toInt()

        composerImpl.t(1157296644)
        val startPaddingChanged = composerImpl.I(layoutDirection)
        var startPadding = composerImpl.c0()
        if (startPaddingChanged || startPadding === g_2.a_2.a) {
            startPadding = density.Q(a2.b_2.J(paddingValues, layoutDirection))
            composerImpl.G0(startPadding)
        }
        composerImpl.S(false)
        val startPaddingPx = (startPadding as Number).toInt()

        composerImpl.t(-492369756)
        var bottomPadding = composerImpl.c0()
        if (bottomPadding === g_2.a_2.a) {
            // Top and bottom have no key, so they are computed once per composition. paddingValues
            // must be non-null here.
            bottomPadding = density.Q(paddingValues!!.a())
            composerImpl.G0(bottomPadding)
        }
        composerImpl.S(false)
        val bottomPaddingPx = (bottomPadding as Number).toInt()

        composerImpl.t(-492369756)
        var topPadding = composerImpl.c0()
        if (topPadding === g_2.a_2.a) {
            topPadding = density.Q(paddingValues!!.c())
            composerImpl.G0(topPadding)
        }
        composerImpl.S(false)
        val topPaddingPx = (topPadding as Number).toInt()

        val columnCount = columns
        // Child i goes into column i % columnCount; each column stacks its children vertically.
        val measurePolicy = object : c0_2 {
            override fun f0_2.c(measurables: List<b0_2>, constraints: Long): j2.d0_2 {
                // Each column starts at top plus bottom padding, so an empty column still reports
                // that height.
                val columnHeights = IntArray(columnCount) { topPaddingPx + bottomPaddingPx }
                val columnWidths = IntArray(columnCount) { 0 }
                val maxWidth = if (f3.a_2.e(constraints)) {
                    // Example: with i = 1000 and start and end of 16 each, maxWidth is 968. With 2
                    // columns, each child is capped at 484 wide.
                    f3.a_2.i(constraints) - startPaddingPx - endPaddingPx
                } else {
                    f3.a_2.i(constraints)
                }
                val maxHeight = if (f3.a_2.d(constraints)) {
                    f3.a_2.h(constraints) - topPaddingPx - bottomPaddingPx
                } else {
                    f3.a_2.h(constraints)
                }
                // Integer division, so up to columnCount - 1 pixels of the width go unused.
                val childConstraints = f3.a_2.a(0, maxWidth / columnCount, 0, maxHeight)
                val placeables = measurables.mapIndexed { index, measurable ->
                    val placeable = measurable.e0(childConstraints)
                    val currentColumn = index % columnCount
                    // Heights add up per column, and each column's width is its widest child.
                    columnHeights[currentColumn] += placeable.d_4
                    columnWidths[currentColumn] = maxOf(columnWidths[currentColumn], placeable.c_4)
                    placeable
                }
                val totalWidth = columnWidths.sum()
                val layoutWidth = j5_2.G(totalWidth, f3.a_2.k(constraints), f3.a_2.i(constraints))
                // The result is null only when columnCount is 0. Height then falls back to
                // j(constraints).
                val tallestColumn = columnHeights.maxOrNull()
                val layoutHeight = if (tallestColumn != null) {
                    j5_2.G(tallestColumn, f3.a_2.j(constraints), f3.a_2.h(constraints))
                } else {
                    f3.a_2.j(constraints)
                }
                // Example: start 16 with column widths 484 and 480 gives x offsets 16 and 500.
                val columnXOffsets = IntArray(columnCount) { startPaddingPx }
                for (i in 1 until columnCount) {
                    columnXOffsets[i] = columnXOffsets[i - 1] + columnWidths[i - 1]
                }
                return f0(
                    layoutWidth,
                    layoutHeight,
                    emptyMap(),
                    FlowLayoutPlaceLambda(columnCount, topPaddingPx, placeables, columnXOffsets)
                )
            }
        }

        composerImpl.t(-1323940314)
        val layoutDensity = composerImpl.C(b1_2.e_4) as f3.b_2
        val layoutDirectionForNode = composerImpl.C(b1_2.k_3) as j_2
        val viewConfiguration = composerImpl.C(b1_2.o_3) as r2_2
        val nodeFactory = l2.f_2.a_2.b_4
        val materializedModifier = ag.c_2.O(resolvedModifier)
        val layoutChanged = (((((dirty shr 9) and 0xe) or ((dirty shl 3) and 0x70)) shl 9) and 0x1c00) or 6
        if (composerImpl.a !is f1.d_2) {
            a2.c_2.D()
        }
        composerImpl.z()
        if (composerImpl.L) {
            composerImpl.y(nodeFactory)
        } else {
            composerImpl.n()
        }
        composerImpl.x = false
        j5_2.j0(composerImpl, measurePolicy, l2.f_2.a_2.e_4)
        j5_2.j0(composerImpl, layoutDensity, l2.f_2.a_2.d_4)
        j5_2.j0(composerImpl, layoutDirectionForNode, l2.f_2.a_2.f)
        androidx.recyclerview.widget.d_2.g(
            (layoutChanged shr 3) and 0x70,
            materializedModifier,
            aa.k_2.j(composerImpl, viewConfiguration, l2.f_2.a_2.g, composerImpl),
            composerImpl,
            2058660585
        )
        x_2.g((layoutChanged shr 9) and 0xe, content, composerImpl, false, true, false)
    }

    // The restart call gets the resolved values plus the original defaults bits, so defaulted
    // arguments are replaced again.
    val finalModifier = resolvedModifier
    val finalPadding = paddingValues
    val finalColumns = columns
    val scope = composerImpl.V()
    if (scope != null) {
        scope.d = { innerComposer: g_2, _: Int ->
            flowLayout(finalModifier, finalPadding, finalColumns, content, innerComposer, changed or 1, defaults)
        }
    }
}
