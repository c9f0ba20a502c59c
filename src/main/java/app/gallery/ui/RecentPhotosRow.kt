/*
 * Lays out recently used photos as square cells in a fixed-column LazyVerticalGrid with 8dp gaps,
 * reporting the tapped photo through onPhotoSelected.
 */
package app.gallery.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import revive.app.feature.gallery.data.model.ImageContentUiModel

/**
 * Scroll state defaults to a remembered grid state; a caller can pass its own to read or control
 * the position.
 */
@Composable
fun RecentPhotosRow(
    recentlyUsedPhotos: List<ImageContentUiModel>,
    columns: Int,
    onPhotoSelected: (ImageContentUiModel) -> Unit,
    modifier: Modifier = Modifier,
    gridState: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = gridState,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The key is the index itself, so identity is tied to position rather than to the photo:
        // after a reorder, cell state stays at the old index. The index maps straight to the list,
        // since no header precedes the photos.
        items(recentlyUsedPhotos.size, key = { it }) { index ->
            val photo = recentlyUsedPhotos[index]
            GalleryImageItem(
                photo,
                onClick = { onPhotoSelected(photo) },
                modifier = Modifier.aspectRatio(1.0f)
            )
        }
    }
}
