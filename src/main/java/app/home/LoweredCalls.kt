package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] in [this] composer from a lowered screen part that holds its composer by hand, in
 * a group under [key]. The lambda is made anew on each call with what it captures, so it is called
 * as changed (0): a same-instance mark would let it skip and keep what it captured before.
 */
@Suppress("UNCHECKED_CAST")
fun Composer.composeAt(key: Int, content: @Composable () -> Unit) {
    startReplaceableGroup(key)
    (content as Function2<Composer, Int, Unit>).invoke(this, 0)
    endReplaceableGroup()
}
