/*
 * Shows a photo in its own shape, centred over a cropped and blurred copy of itself, and hands the
 * overlay content a pixel scale. It gets that scale from the photo's size, which is decoded once
 * for each uri.
 */
package image

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.preview.ui.PersonOverlayScope
import app.preview.ui.renderTooltips
import coil.compose.AsyncImage
import java.io.File

/**
 * The photo over a blurred copy of itself that fills [modifier]'s space. [content] draws on the
 * photo; its scale turns the photo's pixels into the shown ones.
 */
@Composable
fun BlurredImage(modifier: Modifier, uri: Uri, blurRadius: Float, content: @Composable PersonOverlayScope.(scale: Float) -> Unit) {
    val context = LocalContext.current
    // A uri without a scheme is read as a plain file path; any other uri goes through the content
    // resolver.
    val model: Any = if (uri.scheme == null) File(uri.path!!) else uri
    // Only the bounds are decoded, not the pixels. If no stream opens, outWidth and outHeight stay
    // below 1, and the coerceAtLeast(1) calls below turn them into 1.
    val size = remember(uri) {
        BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            (if (uri.scheme == null) File(uri.path!!).inputStream() else context.contentResolver.openInputStream(uri))
                ?.use { BitmapFactory.decodeStream(it, null, this) }
        }
    }
    Box(modifier) {
        // The blurred copy crops to fill the whole box behind the sharp photo.
        AsyncImage(model, null, Modifier.fillMaxSize().blur(blurRadius.dp), contentScale = ContentScale.Crop)
        // For example, a 4000 by 3000 photo gives a ratio of 1.33, so the Fit image below fills
        // this inner box exactly.
        BoxWithConstraints(
            Modifier.align(Alignment.Center).aspectRatio(size.outWidth.coerceAtLeast(1) / size.outHeight.coerceAtLeast(1).toFloat()),
        ) {
            AsyncImage(model, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            // For example, a 1080 pixel wide box showing a 4000 pixel wide photo gives a scale of
            // 0.27.
            val scale = constraints.maxWidth / size.outWidth.coerceAtLeast(1).toFloat()
            renderTooltips { content(scale) }
        }
    }
}
