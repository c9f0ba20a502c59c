/*
 * Builds the gallery screen's content and its top bar. GalleryContent hands the storage permission
 * state to PermissionPrompt with two content lambdas: one builds NoStoragePermissionContent from
 * the camera and permission-request callbacks, the other builds PhotoGrid. PhotoGrid lays the
 * photos out in a fixed-column LazyVerticalGrid whose items come from a PhotoItemsBuilder, so the
 * click callbacks passed in at the top reach the grid cells unchanged. GalleryTopBar is separate
 * from the grid and only reports taps through onBackClick.
 */
package app.gallery.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

import app.gallery.ui.PermissionPrompt

import revive.app.R
import revive.app.feature.gallery.data.model.ImageContentUiModel

import theme.AccentColor
import theme.TextPrimaryColor

/**
 * The caller owns gridState and bottomPadding, so scroll position and the bottom inset live
 * outside this function; gridState has no default even though it follows modifier.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GalleryContent(
    galleryPhotos: List<ImageContentUiModel>,
    storagePermission: MultiplePermissionsState,
    columns: Int,
    bottomPadding: Dp,
    onGalleryContentClick: (ImageContentUiModel) -> Unit,
    onNativeGalleryClick: () -> Unit,
    onTakePhotoClick: () -> Unit,
    onRequestStoragePermission: () -> Unit,
    modifier: Modifier = Modifier,
    gridState: LazyGridState
) {
    PermissionPrompt(
        storagePermission,
        {
            // Each callback is wrapped in a lambda remembered against the callback itself, so the
            // wrapper keeps the same instance across recompositions until a different callback is
            // passed.
            NoStoragePermissionContent(
                remember(onTakePhotoClick) { { onTakePhotoClick() } },
                remember(onRequestStoragePermission) { { onRequestStoragePermission() } },
                modifier
            )
        }
    ) {
        PhotoGrid(
            photos = galleryPhotos,
            columns = columns,
            onPhotoClick = onGalleryContentClick,
            onNativeGalleryClick = onNativeGalleryClick,
            onTakePhotoClick = onTakePhotoClick,
            gridState = gridState, bottomPadding = bottomPadding, modifier = modifier
        )
    }
}

@Composable
fun PhotoGrid(
    photos: List<ImageContentUiModel>,
    columns: Int,
    onPhotoClick: (ImageContentUiModel) -> Unit,
    onNativeGalleryClick: () -> Unit,
    onTakePhotoClick: () -> Unit,
    gridState: LazyGridState,
    bottomPadding: Dp,
    modifier: Modifier
) {
    // Both axes use an 8dp gap; the top padding is fixed at 8dp while the bottom comes from the
    // caller. A new PhotoItemsBuilder is created on every recomposition and serves as the grid's
    // content lambda.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = gridState,
        contentPadding = PaddingValues(
            top = 8.dp,
            bottom = bottomPadding
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = PhotoItemsBuilder(columns, photos, onNativeGalleryClick, onTakePhotoClick, onPhotoClick)
    )
}

@Composable
fun GalleryTopBar(onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    // SpaceBetween pushes the title to the start and the action group to the end of the row.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = stringResource(R.string.gallery),
            color = TextPrimaryColor,
            style = MaterialTheme.typography.subtitle1
        )
        // The click handler sits on the inner row, so tapping either the label or the arrow calls
        // onBackClick.
        Row(
            modifier = Modifier.clickable(onClick = onBackClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.gallery_action),
                color = AccentColor,
                style = MaterialTheme.typography.subtitle1
            )
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_left),
                contentDescription = "Navigate icon",
                modifier = Modifier.size(14.dp),
                tint = AccentColor
            )
        }
    }
}
