/*
 * Holds one cached, untracked composable lambda with a fixed key, whose body draws nothing.
 */
package feed.cover.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambda instance.
object CoverSlotLambdaA {
    val coverSlotLambda = composableLambdaInstance(
        key = 245142235,
        tracked = false,
    ) { _: Composer, _: Int ->
    }
}
