package app.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ToolbarScaffold(
    toolbar: @Composable () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    ToolbarContainer {
        // The toolbar is drawn after the content so it stays on top.
        Box(modifier = Modifier.fillMaxSize()) {
            // The content gets the full-size Box's BoxScope, so it can use align.
            content()
            toolbar()
        }
    }
}
