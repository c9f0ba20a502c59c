/*
 * Draws a blurred, cropped image, either alone or behind other content. Each composable builds a
 * Coil ImageRequest that resolves the URI through resolveImageData and applies a
 * BlurTransformation. It remembers that request against its inputs and hands it to AsyncImage.
 * BackgroundImage always blurs with a radius of 20, while BackgroundImageWithContent takes the
 * radius as a parameter and stacks caller content over an image sized to its Box.
 */
package app.ui.background

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.media.resolveImageData
import app.ui.blur.BlurTransformation
import coil.compose.AsyncImage
import coil.request.ImageRequest

object BackgroundImages {

    @Composable
    fun BackgroundImage(
        contentUri: Uri,
        modifier: Modifier = Modifier,
    ) {
        val ctx = LocalContext.current

        // remember is keyed on context and contentUri, so the request is rebuilt when either
        // changes while composed.
        val request = remember(ctx, contentUri) {
            ImageRequest.Builder(ctx)
                .transformations(
                    BlurTransformation(
                        context = ctx,
                        radius = 20f
                    ),
                )
                .data(resolveImageData(ctx, contentUri))
                .build()
        }

        // ContentScale.Crop fills the modifier's bounds and clips any overflow rather than
        // letterboxing.
        AsyncImage(
            model = request,
            contentDescription = "background image",
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    }

    @Composable
    fun BackgroundImageWithContent(
        modifier: Modifier = Modifier,
        backgroundUri: Uri,
        blurRadius: Float = 20f,
        content: @Composable BoxScope.() -> Unit,
    ) {
        val context = LocalContext.current

        // Keyed as well, so a change of backgroundUri or blurRadius rebuilds the request.
        val backgroundRequest = remember(context, backgroundUri, blurRadius) {
            ImageRequest.Builder(context)
                .transformations(BlurTransformation(context, blurRadius))
                .data(resolveImageData(context, backgroundUri))
                .build()
        }

        Box(modifier = modifier) {
            // matchParentSize sizes the image to the Box only after the other children are
            // measured, so the content alone decides how big the Box is.
            AsyncImage(
                model = backgroundRequest,
                contentDescription = "background image",
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )

            // Drawn after the image, so it sits on top of it.
            content()
        }
    }
}
