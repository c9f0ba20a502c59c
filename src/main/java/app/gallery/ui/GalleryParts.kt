package app.gallery.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import revive.app.R
import revive.app.feature.gallery.data.model.ImageContentUiModel

/** [granted] once every permission of [state] is granted, [denied] until then. */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionPrompt(state: MultiplePermissionsState, denied: @Composable () -> Unit, granted: @Composable () -> Unit) =
    if (state.allPermissionsGranted) granted() else denied()

/** What the gallery shows without access to the photos: the prompt that asks for it. */
@Composable
fun NoStoragePermissionContent(onTakePhotoClick: () -> Unit, onRequestStoragePermission: () -> Unit, modifier: Modifier) =
    PermissionPrompt(onTakePhotoClick, onRequestStoragePermission, modifier)

/** The grid's first row: the phone's own gallery, then the camera. */
@Composable
fun GalleryActions(onNativeGalleryClick: () -> Unit, onTakePhotoClick: () -> Unit) =
    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 160.dp), userScrollEnabled = false) {
        item(content = ButtonItem(onNativeGalleryClick))
        item(content = FullWidthItem(onTakePhotoClick))
    }

@Composable
fun ItemButton(onClick: () -> Unit, modifier: Modifier) =
    OutlinedButton(onClick, modifier) { Text(stringResource(R.string.gallery_phone_gallery)) }

@Composable
fun WideItemButton(onClick: () -> Unit, modifier: Modifier) =
    Button(onClick, modifier.height(48.dp)) { Text(stringResource(R.string.gallery_take_photo)) }

/**
 * The popular photo at [index], as wide as its column ([columnWidth] pixels) and as high as its
 * aspect makes it; the last one asks for the next page unless one is loading.
 */
@Composable
internal fun PopularContentBoxContent(
    popularContents: List<ImageContentUiModel.PopularContent>,
    isLoading: Boolean,
    showPlaceholder: Boolean,
    onLoadNextPage: () -> Unit,
    boxScope: BoxWithConstraintsScope,
    density: Density,
    columnWidth: Int,
    onContentClick: (ImageContentUiModel) -> Unit,
    index: Int,
) {
    val content = popularContents[index]
    val height = with(density) { (columnWidth * content.height / content.width.coerceAtLeast(1)).toDp() }
    val modifier = Modifier.fillMaxWidth().height(height)
    if (showPlaceholder) LoadingIndicator(modifier) else GalleryImageItem(content, { onContentClick(content) }, modifier)
    if (index == popularContents.lastIndex && !isLoading) LaunchedEffect(popularContents.size) { onLoadNextPage() }
}
