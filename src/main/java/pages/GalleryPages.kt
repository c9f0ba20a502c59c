package pages

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.gallery.ui.GalleryContent
import app.gallery.ui.PopularContentGrid
import app.gallery.ui.RecentPhotosRow
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import revive.app.feature.gallery.data.model.ImageContentUiModel

// The gallery screen's pages under the names it calls them by.

/** The device's photos, or the prompt that asks for access to them. */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GalleryPage(
    images: List<ImageContentUiModel>,
    storagePermissions: MultiplePermissionsState,
    columns: Int,
    bottomPadding: Dp,
    onRequestPermission: () -> Unit,
    onRetry: () -> Unit,
    onCameraClick: () -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    gridState: LazyGridState,
    onImageClick: (ImageContentUiModel) -> Unit = {},
    onNativeGalleryClick: () -> Unit = {},
) = GalleryContent(images, storagePermissions, columns, bottomPadding, onImageClick, onNativeGalleryClick, onCameraClick,
    onRequestPermission, modifier, gridState)

/** The backend's popular photos. */
@Composable
fun PopularPage(
    items: List<ImageContentUiModel.PopularContent>,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    onClick: (ImageContentUiModel) -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyStaggeredGridState,
    contentPadding: PaddingValues,
) = PopularContentGrid(items, false, isLoading, onClick, onLoadMore, modifier, gridState = listState, contentPadding = contentPadding)

/** Photos to make a collage of. */
@Composable
fun CollagesPage(
    collages: List<ImageContentUiModel>,
    columns: Int,
    onSelect: (ImageContentUiModel) -> Unit,
    modifier: Modifier = Modifier,
    gridState: LazyGridState,
    contentPadding: PaddingValues,
) = RecentPhotosRow(collages, columns, onSelect, modifier, gridState, contentPadding)
