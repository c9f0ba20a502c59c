/*
 * Loads a remote image by URL through Coil and draws it at full width, with a tinted icon on a
 * plain background drawn after it until the load succeeds. The box variant reads the incoming
 * layout constraints and uses them as the request size when both maxima are non-zero. Otherwise it
 * leaves the size unset.
 */
package app.toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.theme.PlaceholderBackground
import app.theme.PlaceholderTint
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import revive.app.R

@Composable
fun showPlaceholderImage(
    previewUrl: String,
    placeholder: Painter = painterResource(R.drawable.ic_ducky),
    contentScale: ContentScale = ContentScale.Crop,
    size: Size? = null,
) {
    val context = LocalContext.current
    // The URL is the memory cache key for both the result and the placeholder, so an image already
    // cached under the same URL shows while this request loads.
    val painter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(previewUrl)
            .memoryCacheKey(previewUrl)
            .apply {
                // A null size leaves the builder's own sizing in place.
                if (size != null)
                    size(size)
            }
            .placeholderMemoryCacheKey(previewUrl)
            .build(),
    )
    Image(
        contentDescription = "Image placeholder",
        painter = painter,
        contentScale = contentScale,
        modifier = Modifier.fillMaxWidth(),
    )
    // Keep the placeholder icon on top until the image has loaded successfully
    val isLoaded = painter.state is AsyncImagePainter.State.Success
    // Every state except Success keeps the overlay, including Empty, Loading and Error, so a
    // failed load leaves the icon showing for good.
    if (!isLoaded) {
        Box(modifier = Modifier.fillMaxWidth().background(PlaceholderBackground)) {
            Icon(
                painter = placeholder,
                contentDescription = "Image placeholder",
                modifier = Modifier.align(Alignment.Center),
                tint = PlaceholderTint,
            )
        }
    }
}

@Composable
fun BoxWithConstraintsScope.showImageInBox(
    previewUrl: String,
    contentScale: ContentScale = ContentScale.Crop,
) {
    showPlaceholderImage(
        previewUrl = previewUrl,
        contentScale = contentScale,
        size = if (constraints.maxWidth != 0 && constraints.maxHeight != 0) {
            Size(
                constraints.maxWidth,
                constraints.maxHeight
            )
        } else null
    )
}
