package app.theme

import revive.app.R

import w2.k_2
import w2.q_2
import w2.x_2

/**
 * Centralized font definitions.
 */
object RobotoFonts {
    /**
     * Entries with 1 as the third argument pass 8 as the fourth, and entries with 0 pass 12.
     * roboto_black and roboto_light each appear once with each value.
     */
    @JvmField
    val robotoFamily: q_2 = q_2(
        wi.k_2.p1(
            arrayOf<k_2>(
                do_.a_2.b(R.font.roboto_black, x_2.m, 0, 12),
                do_.a_2.b(R.font.roboto_black, x_2.m, 1, 8),
                do_.a_2.b(R.font.roboto_bold, x_2.l, 0, 12),
                do_.a_2.b(R.font.roboto_bold_italic, x_2.l, 1, 8),
                do_.a_2.b(R.font.roboto_italic, x_2.i, 1, 8),
                do_.a_2.b(R.font.roboto_light, x_2.h, 0, 12),
                do_.a_2.b(R.font.roboto_light, x_2.h, 1, 8),
                do_.a_2.b(R.font.roboto_medium, x_2.j, 0, 12),
                do_.a_2.b(R.font.roboto_medium_italic, x_2.j, 1, 8),
                do_.a_2.b(R.font.roboto_regular, x_2.i, 0, 12),
                do_.a_2.b(R.font.roboto_thin, x_2.g, 0, 12),
                do_.a_2.b(R.font.roboto_thin_italic, x_2.g, 1, 8)
            )
        )
    )
}
