package app.theme

import b1.u6_2

import c3.i_2

import r2.r_2

import w2.x_2

/**
 * Centralized typography definitions.
 */
object AppTypography {
    /**
     * Assigned once, in the init block below, from RobotoFonts.robotoFamily and the thirteen
     * styles.
     */
    @JvmField
    val typography: u6_2

    init {
        val robotoFamily = RobotoFonts.robotoFamily
        // Arguments are positional. The second and ninth go through x0, and in every style the
        // ninth is larger than the second.
        val h1 = r2.x_2(
            0L,
            a2.b_2.x0(96),
            x_2.h, // Light
            null,
            null,
            a2.b_2.w0(0.01),
            null,
            null,
            a2.b_2.x0(117),
            196473
        )

        val h2 = r2.x_2(
            0L,
            a2.b_2.x0(60),
            x_2.h, // Light
            null,
            null,
            a2.b_2.w0(0.01),
            null,
            null,
            a2.b_2.x0(73),
            196473
        )

        val h3 = r2.x_2(
            0L,
            a2.b_2.x0(48),
            x_2.i, // Regular
            null,
            null,
            a2.b_2.w0(0.01),
            null,
            null,
            a2.b_2.x0(59),
            196473
        )

        val h4 = r2.x_2(
            0L,
            a2.b_2.x0(30),
            x_2.i, // Regular
            null,
            null,
            a2.b_2.w0(0.01),
            null,
            null,
            a2.b_2.x0(37),
            196473
        )

        val h5 = r2.x_2(
            0L,
            a2.b_2.x0(24),
            x_2.i, // Regular
            null,
            null,
            a2.b_2.w0(0.01),
            null,
            null,
            a2.b_2.x0(29),
            196473
        )

        // Only h6 passes 0L as the sixth argument and 196601 instead of 196473 as the last. The
        // two values differ by 0x80.
        val h6 = r2.x_2(
            0L,
            a2.b_2.x0(20),
            x_2.j, // Medium
            null,
            null,
            0L,
            null,
            null,
            a2.b_2.x0(24),
            196601
        )

        val subtitle1 = r2.x_2(
            0L,
            a2.b_2.x0(16),
            x_2.i, // Regular
            null,
            null,
            a2.b_2.w0(0.01),
            null,
            null,
            a2.b_2.x0(20),
            196473
        )

        val subtitle2 = r2.x_2(
            0L,
            a2.b_2.x0(12),
            x_2.l, // Bold
            null,
            null,
            a2.b_2.w0(0.1),
            null,
            null,
            a2.b_2.x0(17),
            196473
        )

        val body1 = r2.x_2(
            0L,
            a2.b_2.x0(16),
            x_2.j, // Medium
            null,
            null,
            a2.b_2.w0(0.15),
            null,
            null,
            a2.b_2.x0(20),
            196473
        )

        val body2 = r2.x_2(
            0L,
            a2.b_2.x0(14),
            x_2.i, // Regular
            null,
            null,
            a2.b_2.w0(0.25),
            null,
            null,
            a2.b_2.x0(20),
            196473
        )

        val button = r2.x_2(
            0L,
            a2.b_2.x0(14),
            x_2.i, // Regular
            null,
            null,
            a2.b_2.w0(1.25),
            null,
            null,
            a2.b_2.x0(16),
            196473
        )

        // caption and overline pass whole numbers through x0 as the sixth argument, while the
        // other styles use w0.
        val caption = r2.x_2(
            0L,
            a2.b_2.x0(12),
            x_2.i, // Regular
            null,
            null,
            a2.b_2.x0(0),
            null,
            null,
            a2.b_2.x0(16),
            196473
        )

        val overline = r2.x_2(
            0L,
            a2.b_2.x0(12),
            x_2.i, // Regular
            null,
            null,
            a2.b_2.x0(1),
            null,
            null,
            a2.b_2.x0(16),
            196473
        )

        // Arguments are positional: robotoFamily, then h1 through overline in this order. Swapping
        // two arguments swaps those styles.
        typography = u6_2(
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
    val defaultTextStyle: r_2
    init {
        // Every field is 0L or null except i_2.c, and 12287 is 0x2FFF.
        defaultTextStyle = r_2(
            0L,
            0L,
            null,
            null,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0L,
            i_2.c,
            null,
            12287
        )
    }
}
