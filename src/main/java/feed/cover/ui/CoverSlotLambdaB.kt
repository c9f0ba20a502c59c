/*
 * Holds one cached, untracked composable lambda with a fixed key, whose body draws nothing.
 */
package feed.cover.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambda instance.
object CoverSlotLambdaB {
    val coverSlotLambdaAlt = composableLambdaInstance(
        key = -1587165856,
        tracked = false,
    ) { _: Composer, _: Int ->
    }
}
