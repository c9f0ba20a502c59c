package app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors

/** A full screen in the app's background colour, with content in white. */
@Composable
fun ScreenSurface(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    Surface(modifier.fillMaxSize(), color = AppColors.background, contentColor = AppColors.White, content = content)
