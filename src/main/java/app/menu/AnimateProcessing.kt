/*
 * Lays the processing screen out as one centred column: a cropped, rounded preview, a progress
 * spinner, the status text and a cancel button, with fixed spacers between them. The spinner's
 * mode depends on whether a progress value is known.
 */
package app.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import coil.compose.AsyncImage
import revive.app.R

/**
 * The wait while a photo is processed: the photo ([preview]), [text] and a progress indicator
 * ([progress] from 0 to 1, or null while it is unknown), with a cancel button.
 */
@Composable
fun AnimateProcessing(
    text: String,
    progress: Float?,
    preview: String,
    onCancel: () -> Unit,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The preview string is handed to Coil unchanged as the image model. Crop fills the 240dp
        // square and trims any overflow before the 32dp corners are clipped.
        AsyncImage(
            model = preview,
            contentDescription = "Processed photo",
            modifier = Modifier.size(240.dp).clip(RoundedCornerShape(32.dp)),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.height(24.dp))
        // Null means progress is unknown, so the indeterminate spinner turns. Otherwise the value,
        // from 0 to 1, fills the ring; for example, 0.25 draws a quarter of it.
        if (progress == null) {
            CircularProgressIndicator(color = AppColors.highlight)
        } else {
            CircularProgressIndicator(progress = progress, color = AppColors.highlight)
        }
        Spacer(Modifier.height(16.dp))
        Text(text = text, color = AppColors.White)
        Spacer(Modifier.height(16.dp))
        TextButton(onClick = onCancel) {
            // The button label comes from string resources, unlike the status text above, which
            // the caller supplies.
            Text(text = stringResource(R.string.processing_cancel), color = AppColors.White)
        }
    }
}
