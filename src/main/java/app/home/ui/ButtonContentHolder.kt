package app.home.ui

import androidx.appcompat.widget.p_2
import b1.q6_2
import b1.u6_2
import b1.v6_2
import r0.l1_2

object ButtonContentHolder {
    // Content of the retry button in the error view
    @JvmField
    var buttonContent: m1.a_2 = p_2.r(1900506965, { rowScope: l1_2, composer: f1.g_2, flags: Int ->
        if ((flags and 0x51) == 16 && composer.j()) {
            // With flags 16, masking by 0x51 keeps 16 and B() runs instead of the text. Flags 17
            // or 80 leave other bits set, so the text is built.
            composer.B()
        } else {
            val textModifier = a2.b_2.Q0(q1.h_2.a_2.c, 8f)
            val textStyle = (composer.C(v6_2.a_5) as u6_2).g
            q6_2.c(
                do_.a_2.q(2131951652, composer), textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, null, textStyle, composer, 48, 0, 32764
            )
        }
    }, false)

    init {
        p_2.r(-167219134, ErrorViewSecondaryContent, false)
    }
}
