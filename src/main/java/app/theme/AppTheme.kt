package app.theme

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda

/**
 * Applies the app's colors, typography and shapes to [content].
 * Bits 1, 2 and 4 of [defaults] select the default colors, typography and shapes.
 */
fun appTheme(
    colors: Colors?,
    typography: Typography?,
    shapes: Shapes?,
    content: Function3<in BoxScope, in Composer, in Int, Unit>,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    // Each parameter owns three bits of dirty: colors 0xe, typography 0x70, shapes 0x380 and
    // content 0x1c00. Bit 0 of changed carries through unchanged.
    var dirty: Int = changed
    val restartGroup: Composer = composer.startRestartGroup(-670766816)
    val colorsDefault: Int = defaults and 1
    var colorsValue: Colors? = colors
    // A defaulted argument marks its bits as 6. Otherwise, and only when changed holds nothing for
    // that slot, restartGroup.changed sets 4 when it returns true and 2 when it returns false.
    if (colorsDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartGroup.changed(colors)) 4 else 2) or changed
    }
    val typographyDefault: Int = defaults and 2
    var typographyValue: Typography? = typography
    if (typographyDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartGroup.changed(typography)) 32 else 16)
    }
    val shapesDefault: Int = defaults and 4
    var shapesValue: Shapes? = shapes
    if (shapesDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartGroup.changed(shapes)) 256 else 128)
    }
    // Bit 8 of defaults does the same for content, setting 0xc00.
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (restartGroup.changed(content)) 2048 else 1024)
    }
    // 1170 is 0x492, which is 2 in every slot. The mask 0x16db includes bit 0, so a call made with
    // changed or 1 never skips.
    if ((dirty and 0x16db) == 1170 && restartGroup.skipping) {
        restartGroup.skipToGroupEnd()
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
        val themeColors: Colors? = colorsValue
        val themeShapes: Shapes? = shapesValue
        val contentChanged: Int = dirty
        // MaterialTheme and CompositionLocalProvider are called from a composable lambda that runs
        // in restartGroup, as the compiled call did.
        composableLambda(restartGroup, 1016185844, true, @Composable {
            MaterialTheme(themeColors!!, typographyValue!!, themeShapes!!) {
                CompositionLocalProvider(AppColors.localColors provides themeColors, AppShapes.localShapes provides themeShapes) {
                    composableLambda(currentComposer, 722802484, true, ThemeContentWrapper(content, contentChanged))
                        .invoke(currentComposer, 0)
                }
            }
        }).invoke(restartGroup, 0)
    }
    val x1Var: ScopeUpdateScope? = restartGroup.endRestartGroup()
    if (x1Var != null) {
        val finalColors: Colors? = colorsValue
        val finalTypography: Typography? = typographyValue
        val finalShapes: Shapes? = shapesValue
        // Runs this function again when the scope recomposes
        x1Var.updateScope { innerComposer, _ ->
                // Re-enters with bit 0 set and the same defaults, so defaulted slots are resolved
                // again.
                appTheme(finalColors, finalTypography, finalShapes, content, innerComposer, changed or 1, defaults)
        }
    }
}
