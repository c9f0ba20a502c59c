package app.main

import b1.q6_2
import f1.g_2
import r0.l1_2
import r2.x_2

object DialogButtons {
    val closeButton: m1.a_2 =
        androidx.appcompat.widget.p_2.r(
            -1066490677,
            CloseButton,
            false
        )

    val okButton: m1.a_2 =
        androidx.appcompat.widget.p_2.r(
            -1094310462,
            OkButton,
            false
        )

    /**
     * OkButton and CloseButton differ only in their label, so a style change must be made in both.
     * The 3 passed up matches the three parameters of invoke.
     */
    object OkButton : ij.l_2<Any>(3), hj.q_2<l1_2, g_2, Int, Any> {
        override fun invoke(
            textButtonScope: l1_2,
            composer: g_2,
            flags: Int
        ): Any {
            // The label is emitted only when flags masked with 81 is not exactly 16, or
            // composer.j() is false. Otherwise composer.B() runs and nothing is emitted.
            if ((flags and 81) == 16 && composer.j()) {
                composer.B()
            } else {
                q6_2.c(
                    "OK",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    x_2(
                        v1.s_2.d,
                        a2.b_2.x0(14),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        262140
                    ),
                    composer,
                    6,
                    0,
                    32766
                )
            }
            return vi.n_2.a
        }
    }

    object CloseButton : ij.l_2<Any>(3), hj.q_2<l1_2, g_2, Int, Any> {
        override fun invoke(
            textButtonScope: l1_2,
            composer: g_2,
            flags: Int
        ): Any {
            // This condition must match the one in OkButton.
            if ((flags and 81) == 16 && composer.j()) {
                composer.B()
            } else {
                q6_2.c(
                    "Close",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    x_2(
                        v1.s_2.d,
                        a2.b_2.x0(14),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        262140
                    ),
                    composer,
                    6,
                    0,
                    32766
                )
            }
            return vi.n_2.a
        }
    }
}
