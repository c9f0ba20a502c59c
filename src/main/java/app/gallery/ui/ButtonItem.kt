/*
 * Builds lazy list item content that shows a button filling the item, padded 16dp at the sides and
 * 8dp below, and forwards clicks to the caller.
 */
package app.gallery.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Returns content rather than drawing it; the click wrapper is remembered per onClick instance, so
 * recompositions reuse it.
 */
fun ButtonItem(
    onClick: () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    val onButtonClick = remember(onClick) { { onClick() } }
    ItemButton(
        onClick = onButtonClick,
        Modifier
            .fillMaxSize()
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 8.dp,
            ),
    )
}
