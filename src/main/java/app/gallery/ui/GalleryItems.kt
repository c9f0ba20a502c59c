/*
 * Draws the rounded, flat card tiles of a gallery grid: an image tile, a loading placeholder and a
 * plain tappable tile. The image tile loads the model's uri through Coil, crops it to fill the
 * card, and adds a tinted, bordered overlay when the model is selected. Callers size each tile
 * through the modifier, and every card uses 12dp corners and zero elevation.
 */
package app.gallery.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import revive.app.feature.gallery.data.model.ImageContentUiModel
import theme.AppColors

/**
 * The opt-in is needed because the Material Card overload that takes onClick is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun GalleryImageItem(
    model: ImageContentUiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val shape = RoundedCornerShape(12.dp)
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        elevation = 0.dp
    ) {
        // The request is rebuilt on every recomposition, and crossfade fades the image in once it
        // loads instead of swapping it in abruptly.
        val request = ImageRequest.Builder(context)
            .data(model.uri)
            .crossfade(true)
            .build()
        AsyncImage(
            model = request,
            contentDescription = "Gallery image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The overlay is declared after the image so it paints above it, and the image stays
        // visible underneath the tint.
        if (model.isSelected) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.SelectedOverlay)
                    .border(BorderStroke(2.dp, AppColors.SelectedBorder), RoundedCornerShape(12.dp))
            )
        }
    }
}

@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // The spinner sits inside a placeholder-coloured card with the same shape as an image tile, so
    // it can take a tile's place.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        backgroundColor = AppColors.Placeholder,
        elevation = 0.dp
    ) {
        CircularProgressIndicator()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun GalleryAddButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The empty content block means the whole tile is only the background colour and click area,
    // with nothing drawn inside.
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        backgroundColor = AppColors.CardBackground,
        elevation = 0.dp
    ) {}
}
