/*
 * Object lambda that casts its first argument to a1_2.b_2 and ignores the third. Between
 * composer.t and composer.H, it returns the value p_2.H builds from 0.0f, 1500.0f, null and 5.
 */
package app.tabs

import androidx.appcompat.widget.p_2

import f1.d0_2

import kotlin.jvm.internal.Lambda

import n0.a1_2

object TabHeightSpec : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as a1_2.b_2
        val composer = p2 as f1.g_2
        (p3 as Number).toInt()
        composer.t(-149138860)
        val traceInfo = d0_2.a_5
        val sAnimSpec = p_2.H(0.0f, 1500.0f, null, 5)
        composer.H()
        return sAnimSpec
    }
}
