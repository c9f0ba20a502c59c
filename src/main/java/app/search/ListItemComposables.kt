/*
 * Two lazy list item slots that each render only a 72 dp empty spacer, so each one adds the same
 * fixed vertical gap to a list.
 */
package app.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val firstItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(72.dp))
}

val secondItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(72.dp))
}
