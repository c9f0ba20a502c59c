package app.gallery.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Content of a lazy list item showing a full width button.
 *
 * @param onClick The logic of clicking.
 */
fun FullWidthItem(
    onClick: () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    val onButtonClick = remember(onClick) { { onClick() } }
    WideItemButton(
        onClick = onButtonClick,
        Modifier.fillMaxWidth(1f),
    )
}
