package app.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors

/** The frame of the screens that show a photo or video being made. */
object VideoPreview {
    /** [content] over the app's background, filling the screen. */
    @Composable
    fun Scaffold(content: @Composable () -> Unit) {
        Box(Modifier.fillMaxSize().background(AppColors.background)) {
            content()
        }
    }
}
