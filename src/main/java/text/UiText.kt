/*
 * Holds screen text either as a ready string or as a string resource with format arguments, and
 * turns it into a String only when shown.
 */
package text

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed class UiText {

    /**
     * Outside composition a Context looks up the resource, spreading formatArgs into getString;
     * the overload below uses stringResource inside composition.
     */
    fun resolve(context: Context): String = when (this) {
        is DynamicString -> value
        is ResourceString -> context.getString(resId, *formatArgs)
    }

    @Composable
    fun resolve(): String = when (this) {
        is DynamicString -> value
        is ResourceString -> stringResource(resId, *formatArgs)
    }

    class DynamicString(val value: String) : UiText() {

        override fun toString(): String {
            return "DynamicString(value=$value)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DynamicString) return false
            if (value != other.value) return false
            return true
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }
    }

    /**
     * Has no equals override, so two ResourceStrings with the same id and arguments are distinct
     * objects that compare unequal.
     */
    class ResourceString(@StringRes val resId: Int, vararg val formatArgs: Any) : UiText()

    companion object {
        /** The text of string resource [resId]. */
        fun Resource(resId: Int): UiText = ResourceString(resId)
    }
}
