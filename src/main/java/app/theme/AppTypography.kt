package app.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Centralized typography definitions.
 */
object AppTypography {
    /**
     * Assigned once, in the init block below, from RobotoFonts.robotoFamily and the thirteen
     * styles.
     */
    @JvmField
    val typography: Typography

    init {
        val robotoFamily = RobotoFonts.robotoFamily
        // In every style the line height is larger than the font size.
        val h1 = TextStyle(
            fontSize = 96.sp,
            fontWeight = FontWeight.Light,
            letterSpacing = 0.01.sp,
            lineHeight = 117.sp
        )

        val h2 = TextStyle(
            fontSize = 60.sp,
            fontWeight = FontWeight.Light,
            letterSpacing = 0.01.sp,
            lineHeight = 73.sp
        )

        val h3 = TextStyle(
            fontSize = 48.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.01.sp,
            lineHeight = 59.sp
        )

        val h4 = TextStyle(
            fontSize = 30.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.01.sp,
            lineHeight = 37.sp
        )

        val h5 = TextStyle(
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.01.sp,
            lineHeight = 29.sp
        )

        // Only h6 leaves the letter spacing at its default.
        val h6 = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp
        )

        val subtitle1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.01.sp,
            lineHeight = 20.sp
        )

        val subtitle2 = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.1.sp,
            lineHeight = 17.sp
        )

        val body1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.15.sp,
            lineHeight = 20.sp
        )

        val body2 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.25.sp,
            lineHeight = 20.sp
        )

        val button = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 1.25.sp,
            lineHeight = 16.sp
        )

        // caption and overline use whole-number letter spacing, while the other styles use
        // fractions.
        val caption = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 16.sp
        )

        val overline = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 1.sp,
            lineHeight = 16.sp
        )

        // Arguments are positional: robotoFamily, then h1 through overline in this order. Swapping
        // two arguments swaps those styles.
        typography = Typography(
            robotoFamily,
            h1,
            h2,
            h3,
            h4,
            h5,
            h6,
            subtitle1,
            subtitle2,
            body1,
            body2,
            button,
            caption,
            overline
        )
    }

    @JvmField
    val defaultTextStyle: SpanStyle
    init {
        // Every field keeps its default except the underline.
        defaultTextStyle = SpanStyle(textDecoration = TextDecoration.Underline)
    }
}
