/*
 * Holds two lambdas that differ only in the number passed to do_.a_2.q. Each hands that value to
 * q6_2.c together with the j field of the u6_2 that composer.C(v6_2.a_5) returns.
 */
package app.gallery.ui

import androidx.appcompat.widget.p_2
import b1.q6_2
import b1.u6_2
import b1.v6_2
import f1.g_2
import r0.l1_2

object GalleryLambdas {
    var primaryButtonLambda: m1.a_2 = p_2.r(
        -939408065,
        { _: l1_2, composer: g_2, changed: Int ->
            if (changed and 0x51 != 16 || !composer.j()) {
                q6_2.c(
                    do_.a_2.q(2131951944, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                    (composer.C(v6_2.a_5) as u6_2).j, composer, 0, 0, 32766
                )
            } else {
                composer.B()
            }
        },
        false
    )

    var secondaryButtonLambda: m1.a_2 = p_2.r(
        -2115432970,
        { _: l1_2, composer: g_2, changed: Int ->
            if (changed and 0x51 != 16 || !composer.j()) {
                q6_2.c(
                    do_.a_2.q(2131951943, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                    (composer.C(v6_2.a_5) as u6_2).j, composer, 0, 0, 32766
                )
            } else {
                composer.B()
            }
        },
        false
    )
}
