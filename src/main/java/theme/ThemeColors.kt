/*
 * Maps the colour and theme names that screens import onto app.theme.AppColors, so most values
 * here are one palette entry under another name. A few colours are written as literal values
 * instead. PreviewSurface gives previews the theme and a full-size background.
 */
package theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import app.theme.AppTypography

/** The theme under the names screens of this package import; one palette, app.theme.AppColors. */
typealias AppColors = app.theme.AppColors
typealias AppTheme = app.theme.AppTheme
typealias ComposeTheme = app.theme.ComposeTheme

object Colors {
    val Accent = AppColors.Accent
}

object ToolbarPalette {
    val IconTint = AppColors.White
    val ButtonBackground = AppColors.Card
}

/** The themed full-size surface that previews draw on. */
@Composable
fun PreviewSurface(content: @Composable () -> Unit) {
    AppTheme {
        Surface(Modifier.fillMaxSize(), color = AppColors.background, content = content)
    }
}

/** Underlined links in running text. */
val LinkSpanStyle: SpanStyle = AppTypography.defaultTextStyle

/**
 * Several names share one entry: Accent, AccentColor and Colors.Accent are AppColors.Accent, while
 * Highlight, highlight and primaryColor are AppColors.Orange.
 */
val Accent = AppColors.Accent
val AccentColor = AppColors.Accent
val AccentOrange = AppColors.Orange
val PrimaryLightOrange = AppColors.LightOrange
val CoralAccent = AppColors.Coral
val OnAccent = AppColors.White
val Highlight = AppColors.Orange
/**
 * Highlight and highlight would both compile to the JVM getter getHighlight, so this one is
 * renamed to avoid the clash; dividerColor below does the same.
 */
@get:JvmName("getHighlightLower")
val highlight = AppColors.Orange
val primaryColor = AppColors.Orange
val BackgroundColor = AppColors.background
val SurfaceBackground = AppColors.surface
val SearchBarBackground = AppColors.Card
/**
 * A literal ARGB value, not taken from AppColors.
 */
val PanelBackground = Color(0xCC1C1C1F)
val PanelContentColor = AppColors.White
val ButtonBackground = AppColors.Card
val ButtonDisabledBackground = AppColors.WhiteLow
val StatusBackground = AppColors.Scrim
val TooltipBackground = AppColors.Card
val hintBackground = AppColors.Scrim
val PrimaryContent = AppColors.White
val SecondaryContent = AppColors.WhiteMedium
val TextPrimaryColor = AppColors.White
val TextButtonColor = AppColors.Orange
val HintColor = AppColors.WhiteLow
val WhiteHigh = AppColors.WhiteHigh
/** A faint white: the banner button's surface and outline, under its white text. */
val whiteColor = AppColors.WhiteFaint
val TextShadowColor = Color(0x66000000)
val DividerColor = AppColors.WhiteFaint
@get:JvmName("getDividerColorLower")
val dividerColor = AppColors.WhiteFaint
/**
 * The three ring colours share one RGB value and differ only in alpha, which rises from the outer
 * ring to the inner one.
 */
val outerRingColor = Color(0x1AFF6A2B)
val middleRingColor = Color(0x33FF6A2B)
val innerRingColor = Color(0x66FF6A2B)
val green300 = Color(0xFF81C784)
val red300 = Color(0xFFE57373)
