/*
 * Holds two lambdas built by p_2.r: one draws an image with the content description "Photo capture
 * button", and one wraps CaptureButtonLabel.
 */
package app.gallery.ui

import androidx.appcompat.widget.p_2
import f1.g_2
import o0.o1_2
import r0.r1_2

object CaptureButtonLambdas {
    var captureButtonLambda: m1.a_2 = p_2.r(
        -1608822113,
        { composer: g_2, changed: Int ->
            if (changed and 0xb != 2 || !composer.j()) {
                o1_2.a(
                    a2.b_2.V0(2131231215, composer),
                    "Photo capture button",
                    r1_2.j(r1_2.o(q1.h_2.a_2.c, null, 3), 48),
                    null,
                    null,
                    0.0F,
                    null,
                    composer,
                    440,
                    120
                )
            } else {
                composer.B()
            }
        },
        false
    )

    var captureLabelLambda: m1.a_2 = p_2.r(13393523, CaptureButtonLabel, false)
}
