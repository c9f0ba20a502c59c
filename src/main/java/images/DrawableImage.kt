/*
 * Draws a drawable resource as an image, with Fit scaling by default.
 */
package images

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/** The drawable [resId] as an image. */
@Composable
fun DrawableImage(resId: Int, contentDescription: String?, modifier: Modifier, contentScale: ContentScale = ContentScale.Fit) {
    // The painter is loaded from resId on each call.
    Image(painterResource(resId), contentDescription, modifier, contentScale = contentScale)
}
