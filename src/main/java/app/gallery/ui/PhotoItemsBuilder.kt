/*
 * Supplies the photo grid's content as a grid-scope lambda object: one header cell spanning every
 * column with the gallery and camera actions, then one square cell per photo.
 */
package app.gallery.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.Modifier

import revive.app.feature.gallery.data.model.ImageContentUiModel

internal class PhotoItemsBuilder(
    private val columns: Int,
    private val photos: List<ImageContentUiModel>,
    private val onNativeGalleryClick: () -> Unit,
    private val onTakePhotoClick: () -> Unit,
    private val onPhotoClick: (ImageContentUiModel) -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyScope: LazyGridScope) {
        // Full-width row with the native gallery and camera actions
        lazyScope.item(span = { GridItemSpan(columns) }) {
            GalleryActions(onNativeGalleryClick, onTakePhotoClick)
        }
        // Items have no key, so cell identity follows position; the header shifts photo i to grid
        // index i + 1, e.g. with 3 columns photos 0 to 2 fill the second row.
        lazyScope.items(photos.size) { i: Int ->
            val photo = photos[i]
            GalleryImageItem(
                photo,
                onClick = { onPhotoClick(photo) },
                modifier = Modifier.aspectRatio(1.0f)
            )
        }
    }
}
