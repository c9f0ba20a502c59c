package app.theme

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import revive.app.R

/** The app theme: `AppTheme { ... }` applies it, and its members are the colours screens use. */
object AppTheme {
    val Accent = AppColors.Accent
    val Primary = AppColors.Primary
    val Surface = AppColors.surface
    val background = AppColors.background
    val onBackground = AppColors.White
    val buttonBackground = AppColors.Card
    val cardColor = AppColors.Card
    val contentColor = AppColors.White
    val titleColor = AppColors.White

    /**
     * Applies the default colors, typography and shapes to [content]; text and icons that name no
     * colour draw in [contentColor] (the screens are dark).
     */
    @Composable
    operator fun invoke(content: @Composable BoxScope.() -> Unit) {
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            appTheme(null, null, null, compiledForm(content), currentComposer, 0, 7)
        }
    }

    /**
     * A composable lambda compiles to a function taking the composer and changed bits as well.
     * A plain Kotlin cast would check the arity the source type declares, so the cast is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> compiledForm(content: Any): T = content as T
}

/** The theme as bottom sheets and menus name it. */
object ThemeColors {
    val background = AppColors.background
    val Surface = AppColors.surface
    val SheetBackground = AppColors.surface
    val CardBackground = AppColors.Card
    val Overlay = AppColors.Scrim
    val Scrim = AppColors.Scrim
    val TextPrimary = AppColors.White
    val TextSecondary = AppColors.WhiteMedium
    val ButtonSecondary = AppColors.WhiteMedium
    val Transparent = Color.Transparent
}

/** The theme as the carousel names it. */
object ComposeTheme {
    val backgroundColor = AppColors.background
    val dividerColor = AppColors.WhiteFaint

    @Composable
    operator fun invoke(content: @Composable BoxScope.() -> Unit) = AppTheme(content)
}

object BrandColors {
    fun primary(): Color = AppColors.Accent
}

object ThemeSpacing {
    val dialogBackground = AppColors.Card
}

object ToolbarDefaults {
    val contentDecoration = AppColors.background
}

val Accent = AppColors.Accent
val AccentColor = AppColors.Accent
val ButtonColor = AppColors.Accent
val ButtonTextColor = AppColors.White
val DialogAccent = AppColors.Accent
val DialogBackground = AppColors.Card
val DialogText = AppColors.White
val DisabledButton = AppColors.WhiteLow
val HintText = AppColors.WhiteLow
val PlaceholderBackground = AppColors.Card
val PlaceholderTint = AppColors.WhiteLow
val ScrimColor = AppColors.Scrim
val SecondaryText = AppColors.WhiteMedium
val Surface = AppColors.surface
val TextSecondary = AppColors.WhiteMedium

/** The headline family of dialogs. */
val SpaceGroteskFamily: FontFamily = FontFamily(Font(R.font.space_grotesk_bold, FontWeight.Bold))
