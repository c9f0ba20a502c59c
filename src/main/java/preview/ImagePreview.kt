package preview

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** The image at [uri], cropped to fill [modifier]'s bounds. */
@Composable
fun ImagePreview(uri: Uri, modifier: Modifier) {
    AsyncImage(model = uri, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
}
