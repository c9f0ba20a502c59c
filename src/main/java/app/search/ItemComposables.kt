/*
 * A lazy grid item slot that draws nothing but a 72 dp tall empty spacer, which reserves fixed
 * vertical room in the grid.
 */
package app.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val itemContent: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(Modifier.height(72.dp))
}
