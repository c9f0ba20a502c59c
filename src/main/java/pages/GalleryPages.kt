package pages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import revive.app.R
import revive.app.feature.gallery.data.model.ImageContentUiModel

/**
 * The device's photos in [columns] columns after a "take a photo" tile, once the storage
 * permissions are granted; before that (or after a denial) the prompt that asks for them.
 */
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
) {
    if (!storagePermissions.allPermissionsGranted) {
        Column(
            modifier.padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.gallery_permission_text))
            Button(onClick = onRequestPermission, Modifier.padding(top = 16.dp)) {
                Text(stringResource(R.string.gallery_permission_button))
            }
            Button(onClick = onCameraClick, Modifier.padding(top = 8.dp)) {
                Text(stringResource(R.string.gallery_take_photo))
            }
        }
        return
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = gridState,
        contentPadding = PaddingValues(top = 8.dp, bottom = bottomPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item(key = "take-photo-item") {
            Box(
                Modifier.aspectRatio(1f).clickable(onClick = onCameraClick),
                contentAlignment = Alignment.Center,
            ) { Text(stringResource(R.string.gallery_take_photo)) }
        }
        items(images, key = { it.id }) { image -> PhotoCell(image, onImageClick) }
    }
}

/** The backend's popular photos; reaching the end of the list asks for the next page. */
@Composable
fun PopularPage(
    items: List<ImageContentUiModel.PopularContent>,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    onClick: (ImageContentUiModel) -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyListState,
    contentPadding: PaddingValues,
) {
    if (isLoading && items.isEmpty()) {
        Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val atEnd = remember(listState) {
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            last >= listState.layoutInfo.totalItemsCount - 1
        }
    }
    LaunchedEffect(atEnd.value, items.size) {
        if (atEnd.value && items.isNotEmpty() && !isLoading) onLoadMore()
    }
    LazyColumn(modifier, state = listState, contentPadding = contentPadding) {
        items(items, key = { it.id }) { item -> PhotoCell(item, onClick) }
        if (isLoadingMore) item { CircularProgressIndicator(Modifier.padding(16.dp)) }
    }
}

/** Photos to make a collage of, in [columns] columns; a tap selects one. */
@Composable
fun CollagesPage(
    collages: List<ImageContentUiModel>,
    columns: Int,
    onSelect: (ImageContentUiModel) -> Unit,
    modifier: Modifier = Modifier,
    gridState: LazyGridState,
    contentPadding: PaddingValues,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = gridState,
        contentPadding = contentPadding,
    ) {
        items(collages, key = { it.id }) { image -> PhotoCell(image, onSelect) }
    }
}

@Composable
private fun PhotoCell(image: ImageContentUiModel, onClick: (ImageContentUiModel) -> Unit) {
    val description = stringResource(R.string.gallery_photo)
    AsyncImage(
        model = image.uri,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .semantics { contentDescription = "$description ${image.uri}" }
            .clickable { onClick(image) },
    )
}
