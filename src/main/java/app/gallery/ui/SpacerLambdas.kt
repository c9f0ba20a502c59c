/*
 * Holds the lambda that GalleryGridContent repeats for an empty image list; it draws
 * LoadingIndicator unless changed masked with 0x51 is 16 and composer.j() is true.
 */
package app.gallery.ui

import androidx.appcompat.widget.p_2
import b1.j5_2
import f1.g_2
import t0.x_2

object SpacerLambdas {
    var spacerLambda: m1.a_2 = p_2.r(
        -1601539968,
        { _: x_2, composer: g_2, changed: Int ->
            if (changed and 0x51 != 16 || !composer.j()) {
                LoadingIndicator(j5_2.v(q1.h_2.a_2.c, 1.0F), composer, 6, 0)
            } else {
                composer.B()
            }
        },
        false
    )
}
