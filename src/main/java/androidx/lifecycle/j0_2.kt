/*
 * Supplies saved state to a SavedStateRegistry. Each save starts from the bundle held in c, adds
 * the bundle from every entry of the lazily built map under its key, and resets b to false.
 */
package androidx.lifecycle

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

internal class j0_2(
    private val a: SavedStateRegistry,
    viewModelStoreOwner: ViewModelStoreOwner,
) : SavedStateRegistry.SavedStateProvider {
    private val d by lazy { viewModelStoreOwner.createViewModelStateMap() }

    var b: Boolean = false

    var c: Bundle? = null

    override fun saveState(): Bundle {
        // Keys from c are copied first, so an entry with the same key later replaces them.
        val bundle = Bundle().apply { c?.let { putAll(it) } }

        d.d.forEach { (key, value) ->
            val savedState = value.e.saveState()
            // Results equal to Bundle.EMPTY are left out, so those keys do not appear in the
            // returned bundle.
            if (savedState != Bundle.EMPTY) {
                bundle.putBundle(key, savedState)
            }
        }

        b = false
        return bundle
    }
}
