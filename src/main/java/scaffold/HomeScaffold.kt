package scaffold

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import app.toolbar.ToolbarBaseScreen

/** The home screen's frame: [content] on the themed surface with [topBar] drawn over it. */
@Composable
fun HomeScaffold(topBar: @Composable () -> Unit, content: @Composable BoxScope.() -> Unit) =
    ToolbarBaseScreen(topBar, content)
