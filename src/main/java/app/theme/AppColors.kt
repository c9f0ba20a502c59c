/*
 * Defines the app's colours once as base values and gives screens many alias names that read those
 * bases, so changing a base such as Orange recolours every alias built from it. It also holds the
 * default Material colours and shapes that AppTheme falls back on, and the composition locals that
 * carry the enclosing theme's colours and shapes, each of which is null where no provider sets it.
 */
package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.darkColors
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The app's palette: a dark theme with an orange accent. Every screen reads its colours here. */
object AppColors {
    /**
     * Base values use Compose's ARGB Color(Long) form: the top byte is alpha, and 0xFF makes the
     * colour opaque.
     */
    val Black = Color(0xFF000000)
    val White = Color(0xFFFFFFFF)
    val Night = Color(0xFF111113)
    val SurfaceColor = Color(0xFF1C1C1F)
    val Card = Color(0xFF2A2A2E)
    val Orange = Color(0xFFFF6A2B)
    val LightOrange = Color(0xFFFFB28F)
    val Coral = Color(0xFFFF5F5F)
    val Gold = Color(0xFFFFC542)
    /**
     * These four whites differ only in their alpha byte (DE, 99, 61, 1F), going from most to least
     * visible.
     */
    val WhiteHigh = Color(0xDEFFFFFF)
    val WhiteMedium = Color(0x99FFFFFF)
    val WhiteLow = Color(0x61FFFFFF)
    val WhiteFaint = Color(0x1FFFFFFF)
    val Scrim = Color(0x99000000)

    /**
     * Each semantic alias reads a base value above, so a change to the base carries through to the
     * alias.
     */
    val Accent = Orange
    val Primary = Orange
    val Content = White
    val Foreground = White
    val Text = White
    val TextPrimary = White
    val Title = White
    val TextSecondary = WhiteMedium
    val SecondaryText = WhiteMedium
    val Label = WhiteLow
    val ControlBackground = Card
    val CardBackground = Card
    val Placeholder = Card
    val HintBackground = Card
    val Overlay = Scrim
    val PlayBackground = Orange
    val RecordBackground = Coral
    /**
     * RecordRing is Coral's RGB with alpha 66, and SelectedOverlay is Orange's RGB with alpha 66,
     * so they are the same hues made translucent.
     */
    val RecordRing = Color(0x66FF5F5F)
    val StopBackground = Coral
    val Selected = White
    val Unselected = WhiteLow
    val SelectedBorder = Orange
    val SelectedOverlay = Color(0x66FF6A2B)
    val TooltipBackground = White
    val TooltipTitle = Black
    val TooltipMessage = Color(0xB3000000)

    val actionBarGradient = SurfaceColor
    @get:JvmName("getBackgroundLower")
    val background = Night
    val surface = SurfaceColor
    val onSurface = White
    val captionText = WhiteMedium
    val checkedThumb = Orange
    val uncheckedThumb = Color(0xFFBDBDBD)
    val gradientStart = Orange
    /**
     * gradientMiddle is Night's RGB at alpha 80, so the gradient runs from Orange through a
     * translucent Night into opaque Night.
     */
    val gradientMiddle = Color(0x80111113)
    val gradientEnd = Night
    val highlight = Orange
    val itemBackground = Card
    /**
     * SecondaryText and secondaryText would both compile to getSecondaryText, and the JvmName
     * keeps the two getters apart (likewise for TextSecondary and textSecondary).
     */
    @get:JvmName("getSecondaryTextLower")
    val secondaryText = WhiteMedium
    @get:JvmName("getTextSecondaryLower")
    val textSecondary = WhiteMedium
    val selectionBorder = Orange
    val snackbarAction = Orange
    val snackbarIconTint = White
    val uiBackgroundTertiary = Card
    val uiDivider = WhiteFaint
    val uiForegroundPrimary = White
    val uiForegroundSecondary = WhiteMedium
    val uiForegroundTertiary = WhiteLow
    val uiMatchedPremiumGradientStart = Orange
    val uiMatchedPremiumGradientEnd = Gold
    val uiMatchedWildGradientStart = Coral

    /** The Material colours AppTheme applies when none are given. */
    val defaultColors: Colors = darkColors(
        primary = Orange,
        primaryVariant = LightOrange,
        secondary = Orange,
        background = Night,
        surface = SurfaceColor,
        onPrimary = White,
        onSecondary = White,
        onBackground = White,
        onSurface = White
    )

    /** The colours of the enclosing AppTheme. */
    val localColors: ProvidableCompositionLocal<Colors?> = staticCompositionLocalOf { null }
}

/** The shapes AppTheme applies when none are given. */
object AppShapes {
    val defaultShapes: Shapes = Shapes()

    /** The shapes of the enclosing AppTheme. */
    val localShapes: ProvidableCompositionLocal<Shapes?> = staticCompositionLocalOf { null }
}
