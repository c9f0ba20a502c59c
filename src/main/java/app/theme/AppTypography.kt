/*
 * Builds the app's Material typography once, when the object is first used. The first init block
 * reads the Roboto family from RobotoFonts, defines twelve text styles and passes them with that
 * family to Typography, which appTheme falls back to when its typography default bit is set. A
 * second init block then builds a span style that only adds an underline. Kotlin runs init blocks
 * in declaration order, so typography is assigned before defaultTextStyle.
 */
package app.theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Centralized typography definitions.
 */
object AppTypography {
    /**
     * Exposed as a static field for Java callers. Being a val without an initializer, it must be
     * assigned exactly once in the init block below.
     */
    @JvmField
    val typography: Typography

    init {
        // Reading this property initializes RobotoFonts first if it has not been used yet.
        // Typography then applies the family to each style that leaves its font family null, which
        // every style below does.
        val robotoFamily = RobotoFonts.robotoFamily
        // Arguments are positional up to the letter spacing. In every style the line height is
        // larger than the font size.
        val h1 = TextStyle(
            Color.Unspecified,
            96.sp,
            FontWeight.Light, // Light
            null,
            null,
            null,
            null,
            0.01.sp,
            null,
            null,
            lineHeight = 117.sp
        )

        // Line height runs about 1.2 times the font size through the headlines, e.g. 73 / 60 ≈
        // 1.22 here and 117 / 96 ≈ 1.22 for h1.
        val h2 = TextStyle(
            Color.Unspecified,
            60.sp,
            FontWeight.Light, // Light
            null,
            null,
            null,
            null,
            0.01.sp,
            null,
            null,
            lineHeight = 73.sp
        )

        // From h3 on, the headlines switch from Light to Regular weight.
        val h3 = TextStyle(
            Color.Unspecified,
            48.sp,
            FontWeight.Normal, // Regular
            null,
            null,
            null,
            null,
            0.01.sp,
            null,
            null,
            lineHeight = 59.sp
        )

        val h4 = TextStyle(
            Color.Unspecified,
            30.sp,
            FontWeight.Normal, // Regular
            null,
            null,
            null,
            null,
            0.01.sp,
            null,
            null,
            lineHeight = 37.sp
        )

        val h5 = TextStyle(
            Color.Unspecified,
            24.sp,
            FontWeight.Normal, // Regular
            null,
            null,
            null,
            null,
            0.01.sp,
            null,
            null,
            lineHeight = 29.sp
        )

        // Only h6 leaves the letter spacing unspecified.
        val h6 = TextStyle(
            Color.Unspecified,
            20.sp,
            FontWeight.Medium, // Medium
            null,
            null,
            null,
            null,
            TextUnit.Unspecified,
            null,
            null,
            lineHeight = 24.sp
        )

        // Shares size and line height with body1, 16 and 20 sp, and differs only in weight and
        // letter spacing.
        val subtitle1 = TextStyle(
            Color.Unspecified,
            16.sp,
            FontWeight.Normal, // Regular
            null,
            null,
            null,
            null,
            0.01.sp,
            null,
            null,
            lineHeight = 20.sp
        )

        // Smaller than subtitle1 but Bold, with ten times its letter spacing, 0.1 against 0.01 sp.
        val subtitle2 = TextStyle(
            Color.Unspecified,
            12.sp,
            FontWeight.Bold, // Bold
            null,
            null,
            null,
            null,
            0.1.sp,
            null,
            null,
            lineHeight = 17.sp
        )

        val body1 = TextStyle(
            Color.Unspecified,
            16.sp,
            FontWeight.Medium, // Medium
            null,
            null,
            null,
            null,
            0.15.sp,
            null,
            null,
            lineHeight = 20.sp
        )

        val body2 = TextStyle(
            Color.Unspecified,
            14.sp,
            FontWeight.Normal, // Regular
            null,
            null,
            null,
            null,
            0.25.sp,
            null,
            null,
            lineHeight = 20.sp
        )

        // Has the widest letter spacing of all the styles, 1.25 sp.
        val button = TextStyle(
            Color.Unspecified,
            14.sp,
            FontWeight.Normal, // Regular
            null,
            null,
            null,
            null,
            1.25.sp,
            null,
            null,
            lineHeight = 16.sp
        )

        // caption and overline use whole-number letter spacing, while the other styles use
        // fractions.
        val caption = TextStyle(
            Color.Unspecified,
            12.sp,
            FontWeight.Normal, // Regular
            null,
            null,
            null,
            null,
            0.sp,
            null,
            null,
            lineHeight = 16.sp
        )

        // Matches caption in size, weight and line height; only the 1 sp letter spacing sets it
        // apart.
        val overline = TextStyle(
            Color.Unspecified,
            12.sp,
            FontWeight.Normal, // Regular
            null,
            null,
            null,
            null,
            1.sp,
            null,
            null,
            lineHeight = 16.sp
        )

        // Arguments are positional: the default family comes first, then h1 through overline in
        // the order Typography declares them, so swapping two would swap those styles.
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
    /**
     * When merged over text, this span adds only an underline, since its unspecified and null
     * fields keep the underlying style's values.
     */
    init {
        // Every field is unspecified or null except the underline.
        defaultTextStyle = SpanStyle(
            Color.Unspecified,
            TextUnit.Unspecified,
            null,
            null,
            null,
            null,
            null,
            TextUnit.Unspecified,
            null,
            null,
            null,
            Color.Unspecified,
            TextDecoration.Underline,
            null
        )
    }
}
