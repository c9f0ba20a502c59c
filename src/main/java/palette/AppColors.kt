package palette

import androidx.compose.ui.graphics.Color

/** The result screen's colours: the app's background, fading to [backdropEnd] behind the controls. */
object AppColors {
    val background = app.theme.AppColors.background
    val backdropEnd = Color(0xE6000000)
    val onBackground = app.theme.AppColors.White
}
