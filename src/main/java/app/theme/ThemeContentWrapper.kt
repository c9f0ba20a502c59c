package app.theme

import androidx.appcompat.widget.o_2
import androidx.compose.ui.platform.b1_2
import androidx.compose.ui.platform.r2_2

import b1.j5_2

import f1.d0_2
import f1.d0_2.b

import f3.j_2

import hj.p_2
import hj.q_2

import ij.l_2

import j2.c0_2

import l2.u_2.a

import q1.h_2

import r0.k_2
import r0.m_2
import r0.r1_2

import vi.n_2

/**
 * Places the themed content in a box that fills the available size.
 */
class ThemeContentWrapper(
    content: q_2<in m_2, in f1.g_2, in Int, n_2>,
    @JvmField val changed: Int
) : l_2(2), p_2<Any?, Any?, Any?> {
    /**
     * The cast only drops the in-projections, so invoke can pass concrete arguments to content.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val content: q_2<m_2, f1.g_2, Int, n_2> = content as q_2<m_2, f1.g_2, Int, n_2>

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val params = composerArg as f1.g_2
        // When changedArg masked by 0xb is 2 and params.j() is true, the body is skipped through
        // params.B().
        if (((changedArg as Number).toInt() and 0xb) == 2 && params.j()) {
            params.B()
        } else {
            val marker: b = d0_2.a_5
            val fillMaxSize: h_2 = r1_2.f(h_2.a_2.c)
            val lambda0: q_2<m_2, f1.g_2, Int, n_2> = content
            // Keeps only the 0x1c00 bits of changed and sets 6, so changed = 0x800 gives 0x806.
            val set: Int = changed and 0x1c00 or 6
            params.t(733328855)
            val alignment0: c0_2 = k_2.c(q1.a_2.a_3.a, false, params)
            params.t(-1323940314)
            val color2 = params.C(b1_2.e_4) as f3.b_2
            val color3 = params.C(b1_2.k_3) as j_2
            val color4 = params.C(b1_2.o_3) as r2_2
            val modifier0: a = l2.f_2.a_2.b_4
            val applyHierarchy2: m1.a_2 = ag.c_2.O(fillMaxSize)
            // With set = 0x806, (0x4030 and 0x70) shl 9 is 0x6000, which 0x1c00 masks to 0,
            // leaving 6.
            val boxChanged: Int = ((set shl 3 and 0x70) shl 9 and 0x1c00) or 6
            // Any other kind returned by params.k() ends here, with a NullPointerException after
            // a2.c_2.D().
            if (params.k() !is f1.d_2) {
                a2.c_2.D()
                throw NullPointerException()
            }
            params.z()
            if (params.f()) {
                params.y(modifier0)
            } else {
                params.n()
            }
            params.A()
            j5_2.j0(params, alignment0, l2.f_2.a_2.e_4)
            j5_2.j0(params, color2, l2.f_2.a_2.d_4)
            j5_2.j0(params, color3, l2.f_2.a_2.f)
            applyHierarchy2.invoke(
                o_2.c(params, color4, l2.f_2.a_2.g, params),
                params,
                boxChanged shr 3 and 0x70
            )
            params.t(2058660585)
            params.t(-2137368960)
            if ((boxChanged shr 9 and 0xe and 0xb) == 2 && params.j()) {
                params.B()
            } else {
                lambda0.invoke(
                    r0.n_2.a,
                    params,
                    (set shr 6 and 0x70) or 6
                )
            }
            aa.n_2.d(params)
        }
        return n_2.a
    }
}
