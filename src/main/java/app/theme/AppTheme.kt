package app.theme

import b1.h_2
import b1.q1_2
import b1.u6_2
import b1.v3_2

import f1.d0_2
import f1.k0_2
import f1.x1_2

import hj.p_2
import hj.q_2

import ij.l_2

import r0.m_2

import vi.n_2

/**
 * Applies the app's colors, typography and shapes to [content].
 * Bits 1, 2 and 4 of [defaults] select the default colors, typography and shapes.
 */
fun appTheme(
    colors: h_2?,
    typography: u6_2?,
    shapes: v3_2?,
    content: q_2<in m_2, in f1.g_2, in Int, n_2>,
    composer: f1.g_2,
    changed: Int,
    defaults: Int
) {
    // Each parameter owns three bits of dirty: colors 0xe, typography 0x70, shapes 0x380 and
    // content 0x1c00. Bit 0 of changed carries through unchanged.
    var dirty: Int = changed
    val restartGroup: f1.h_2 = composer.i(-670766816)
    val colorsDefault: Int = defaults and 1
    var colorsValue: h_2? = colors
    // A defaulted argument marks its bits as 6. Otherwise, and only when changed holds nothing for
    // that slot, restartGroup.I sets 4 when it returns true and 2 when it returns false.
    if (colorsDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartGroup.I(colors)) 4 else 2) or changed
    }
    val typographyDefault: Int = defaults and 2
    var typographyValue: u6_2? = typography
    if (typographyDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartGroup.I(typography)) 32 else 16)
    }
    val shapesDefault: Int = defaults and 4
    var shapesValue: v3_2? = shapes
    if (shapesDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartGroup.I(shapes)) 256 else 128)
    }
    // Bit 8 of defaults does the same for content, setting 0xc00.
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (restartGroup.I(content)) 2048 else 1024)
    }
    // 1170 is 0x492, which is 2 in every slot. The mask 0x16db includes bit 0, so a call made with
    // changed or 1 never skips.
    if ((dirty and 0x16db) == 1170 && restartGroup.j()) {
        restartGroup.B()
    } else {
        // Defaults are filled in only here. On the skip path the passed values, possibly null, are
        // what the restart below captures.
        if (colorsDefault != 0) {
            colorsValue = AppColors.defaultColors
        }
        if (typographyDefault != 0) {
            typographyValue = AppTypography.typography
        }
        if (shapesDefault != 0) {
            shapesValue = AppShapes.defaultShapes
        }
        val marker: d0_2.b = d0_2.a_5
        val themeColors: h_2? = colorsValue
        val themeShapes: v3_2? = shapesValue
        val contentChanged: Int = dirty
        q1_2.a(
            colorsValue,
            typographyValue,
            shapesValue,
            androidx.appcompat.widget.p_2.q(restartGroup, 1016185844, object : l_2(2), p_2<Any?, Any?, Any?> {
                override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
                    val innerComposer = composerArg as f1.g_2
                    if (((changedArg as Number).toInt() and 0xb) == 2 && innerComposer.j()) {
                        innerComposer.B()
                    } else {
                        val innerMarker: d0_2.b = d0_2.a_5
                        k0_2.a(
                            arrayOf(AppColors.localColors.b(themeColors), AppShapes.localShapes.b(themeShapes)),
                            androidx.appcompat.widget.p_2.q(
                                innerComposer,
                                722802484,
                                ThemeContentWrapper(content, contentChanged)
                            ),
                            innerComposer,
                            56
                        )
                    }
                    return n_2.a
                }
            }),
            restartGroup,
            (dirty and 0xe) or 0xc00 or (dirty and 0x70) or (dirty and 0x380),
            0
        )
    }
    val x1Var: x1_2? = restartGroup.V()
    if (x1Var != null) {
        val finalColors: h_2? = colorsValue
        val finalTypography: u6_2? = typographyValue
        val finalShapes: v3_2? = shapesValue
        // Runs this function again when the scope recomposes
        x1Var.d = object : l_2(2), p_2<Any?, Any?, Any?> {
            override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
                val innerComposer = composerArg as f1.g_2
                // Re-enters with bit 0 set and the same defaults, so defaulted slots are resolved
                // again.
                appTheme(finalColors, finalTypography, finalShapes, content, innerComposer, changed or 1, defaults)
                return n_2.a
            }
        }
    }
}
