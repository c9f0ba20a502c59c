package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

/**
 * Runs [content] in [this] composer from a lowered screen part that holds its composer by hand, as
 * a composable lambda under [key] (the form ThemeContentWrapper gives its Box).
 */
fun Composer.composeAt(key: Int, content: @Composable () -> Unit) {
    composableLambda(this, key, true, content).invoke(this, 0)
}
