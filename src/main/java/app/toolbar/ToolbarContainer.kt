package app.toolbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors

/** The full-size themed surface that a toolbar screen is laid out on. */
@Composable
fun ToolbarContainer(content: @Composable () -> Unit) {
    Surface(Modifier.fillMaxSize(), color = AppColors.background, content = content)
}

/** A screen with [toolbar] drawn over [content]: ToolbarScaffold under the name screens call. */
@Composable
fun ToolbarBaseScreen(toolbar: @Composable () -> Unit, content: @Composable BoxScope.() -> Unit) =
    ToolbarScaffold(toolbar, content)
