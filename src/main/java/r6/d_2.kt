/*
 * Wraps a view c and a flag d, which are exposed through g_2's view and a(). b() returns
 * g_2.a_2.a(this) when that is non-null. Otherwise it adds an i_2 pre-draw listener to the view's
 * ViewTreeObserver and suspends, and on cancellation it hands the observer and the listener to
 * h_2. Equality and hashing use c and d together.
 */
package r6

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine

class d_2<T : View>(
    @JvmField val c: T,
    @JvmField val d: Boolean,
) : g_2<T> {

    override val view: T
        get() = c

    override fun a(): Boolean {
        return d
    }

    override suspend fun b(): e_2 {
        val cachedSize = g_2.a_2.a(this)
        if (cachedSize != null) {
            return cachedSize
        }

        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = c.viewTreeObserver
            val preDrawListener = i_2(this, viewTreeObserver, continuation)

            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            @Suppress("UNCHECKED_CAST")
            val resolver = this as g_2<View>
            continuation.invokeOnCancellation(h_2(resolver, viewTreeObserver, preDrawListener))
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is d_2<*> &&
            c == other.c &&
            d == other.d
    }

    override fun hashCode(): Int {
        var result = c.hashCode()
        result = 31 * result + d.hashCode()
        return result
    }
}
