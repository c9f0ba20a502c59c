package handlers

import android.net.Uri
import app.gallery.state.GalleryEffect
import app.gallery.state.GalleryViewState
import gallery.state.PopularContentState
import mvi.UiEffect
import paging.Paginator
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.gallery.data.model.PopularContent
import revive.app.feature.gallery.data.model.Source
import revive.app.feature.gallery.presentation.GalleryViewModel

/** The camera may be opened (its permission is granted). */
object OpenCameraEffect : UiEffect

/** The system photo picker may be opened. */
object OpenGalleryEffect : UiEffect

/** Ask for the camera permission. */
object RequestCameraPermissionEffect : UiEffect

/** Show the prompt that asks for access to the photos. */
object ShowGalleryPermissionEffect : UiEffect

/** A photo was picked: the screen leads on with it. */
typealias ContentClickedEffect = GalleryEffect.GalleryContentClick

/** Multi-selection turned on or off; turning it off clears the selection. */
fun ToggleMultiSelectReducer(state: GalleryViewState, isEnabled: Boolean): GalleryViewState =
    if (isEnabled) state.copy(multiSelectEnabled = true) else CollageSelectReducer(state, null).copy(multiSelectEnabled = false)

/** Marks the photo with [selectedId] as selected and every other one as not (null clears them all). */
fun CollageSelectReducer(state: GalleryViewState, selectedId: String?): GalleryViewState = state.copy(
    galleryPhotos = state.galleryPhotos.map { it.selected(it.id == selectedId) },
    recentlyUsedPhotos = state.recentlyUsedPhotos.map { it.selected(it.id == selectedId) },
)

private fun ImageContentUiModel.selected(isSelected: Boolean): ImageContentUiModel = when (this) {
    is ImageContentUiModel.UserContent -> copy(isSelected = isSelected)
    is ImageContentUiModel.PopularContent -> copy(isSelected = isSelected)
}

/** Creates the popular-content paginator of [viewModel] (on first use). */
class PaginatorFactory(private val viewModel: GalleryViewModel) : () -> PopularContentPaginator {
    override fun invoke() = PopularContentPaginator(viewModel)
}

/**
 * Loads the backend's popular photos a page at a time into the view model's popularContentState.
 * [cursor] is the next page's; null before the first page and once the last page came.
 */
class PopularContentPaginator(private val viewModel: GalleryViewModel) {
    private val paginator = Paginator<String, PopularContent>(
        initialKey = null,
        onLoad = { cursor ->
            viewModel.updateState { copy(popularContentState = popularContentState.copy(isLoading = true)) }
            viewModel.popularContentRepository.getPopularContent(PAGE_SIZE, cursor)
        },
        getNextKey = { page -> page.nextPage?.takeIf { it.isNotEmpty() } },
        onError = { viewModel.updateState { copy(popularContentState = popularContentState.copy(isLoading = false)) } },
        onSuccess = { page, _ ->
            val items = page.items.map { it.toUiModel() }
            viewModel.updateState {
                copy(
                    popularContentState = PopularContentState(
                        content = popularContentState.content + items,
                        isLoading = false,
                        endReached = cursor == null,
                    )
                )
            }
        },
    )

    val cursor: String? get() = paginator.currentKey

    suspend fun loadNextPage() = paginator.loadNext()

    private fun PopularContent.toUiModel() = ImageContentUiModel.PopularContent(
        id = Source.Popular.prefix + ":" + imageId,
        uri = Uri.parse(imageUrl),
        isSelected = false,
        source = Source.Popular,
        imageId = imageId,
        height = height,
        width = width,
    )

    private companion object {
        const val PAGE_SIZE = 30
    }
}
