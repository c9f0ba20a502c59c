package app.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import revive.app.R

/** The photo is being uploaded and its faces looked for: a progress, and a way out. */
@Composable
fun CloseableScreen(onCloseIntent: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color.Black).statusBarsPadding()) {
        Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = AppColors.Accent)
            Text(stringResource(R.string.processing_photo), color = Color.White, modifier = Modifier.padding(16.dp))
        }
        TextButton(onCloseIntent, Modifier.align(Alignment.TopEnd)) {
            Text(stringResource(R.string.animate_close), color = Color.White)
        }
    }
}
