/*
 * Callable object that returns a new MutableState holding false on every call.
 */
package app.overlay

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf<Boolean>(value = false)
    }
}
