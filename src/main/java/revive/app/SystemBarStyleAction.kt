package revive.app

import ak.f_2
import v1.s_2

class SystemBarStyleAction(
    controller: h9.a_2
) : Function0<Unit> {
    val controller: h9.b_2 = controller

    override fun invoke() {
        // Scrim is true only when f_2.w(s_2.g) is above 0.5; exactly 0.5 gives false.
        val scrim = f_2.w(s_2.g) > 0.5f
        controller.a(s_2.g, scrim, h9.c_2.b)
    }
}
