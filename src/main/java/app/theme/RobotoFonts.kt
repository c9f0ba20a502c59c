package app.theme

import revive.app.R

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Centralized font definitions.
 */
object RobotoFonts {
    /**
     * Italic entries name their style; the others take the default, Normal.
     * roboto_black and roboto_light each appear once with each style.
     */
    @JvmField
    val robotoFamily: FontFamily = FontFamily(
        listOf(
            *arrayOf<Font>(
                Font(R.font.roboto_black, FontWeight.Black, FontStyle.Normal),
                Font(R.font.roboto_black, FontWeight.Black, FontStyle.Italic),
                Font(R.font.roboto_bold, FontWeight.Bold, FontStyle.Normal),
                Font(R.font.roboto_bold_italic, FontWeight.Bold, FontStyle.Italic),
                Font(R.font.roboto_italic, FontWeight.Normal, FontStyle.Italic),
                Font(R.font.roboto_light, FontWeight.Light, FontStyle.Normal),
                Font(R.font.roboto_light, FontWeight.Light, FontStyle.Italic),
                Font(R.font.roboto_medium, FontWeight.Medium, FontStyle.Normal),
                Font(R.font.roboto_medium_italic, FontWeight.Medium, FontStyle.Italic),
                Font(R.font.roboto_regular, FontWeight.Normal, FontStyle.Normal),
                Font(R.font.roboto_thin, FontWeight.Thin, FontStyle.Normal),
                Font(R.font.roboto_thin_italic, FontWeight.Thin, FontStyle.Italic)
            )
        )
    )
}
