/*
 * A ViewModelProvider.Factory that builds view models only through the extras-taking create,
 * because the plain create always throws UnsupportedOperationException. The extras variant scans
 * a, compares each entry's a with the requested class, and invokes that entry's b with the extras.
 */
package r4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class b_2(
    vararg initializers: d_2<*>
) : ViewModelProvider.Factory {
    @JvmField
    val a: Array<out d_2<*>> = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                "`CreationExtras` to be passed into `create` method."
        )
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: c_2): T {
        var viewModel: T? = null
        // Every matching initializer is invoked; the last match wins
        for (initializer in a) {
            if (initializer.a == modelClass) {
                @Suppress("UNCHECKED_CAST")
                viewModel = initializer.b.invoke(extras) as? T
            }
        }

        // If no entry matches, or the last matching entry yields null, requireNotNull throws
        // IllegalArgumentException naming the class.
        requireNotNull(viewModel) { "No initializer set for given class ${modelClass.name}" }

        return viewModel
    }
}
