package io

import app.gallery.state.GalleryEffect
import app.gallery.state.GalleryViewState
import carousel.content.CollageSection
import gallery.state.GallerySelection
import gallery.state.PopularContentState
import handlers.OpenCameraEffect
import handlers.RequestCameraPermissionEffect
import handlers.ShowGalleryPermissionEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import mvi.UiAction
import revive.app.R
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.gallery.presentation.CameraPermissionGrantedEffect
import revive.app.feature.gallery.presentation.GalleryViewModel
import revive.app.feature.gallery.presentation.LoadingEffect
import revive.app.feature.gallery.presentation.PermissionDeniedEffect
import text.UiText

// The gallery screen reads its view model's contract under these names.

internal fun GalleryViewModel.onEvent(event: UiAction) = sendEvent(event)

/** The view model's effects as the screen handles them; those the screen has no part in are dropped. */
internal val GalleryViewModel.effects: Flow<GalleryEffect>
    get() = effectFlow.mapNotNull { effect ->
        when (effect) {
            // Each load asks the screen whether the photos may be read, so the device's photos load too.
            LoadingEffect -> GalleryEffect.CheckStoragePermission
            ShowGalleryPermissionEffect -> GalleryEffect.RequestStoragePermission
            RequestCameraPermissionEffect -> GalleryEffect.RequestCameraPermission
            OpenCameraEffect, CameraPermissionGrantedEffect -> GalleryEffect.OpenCamera
            is PermissionDeniedEffect -> GalleryEffect.ShowMessage(UiText.Resource(R.string.permission_denied))
            is GalleryEffect.GalleryContentClick -> GalleryEffect.OpenContent(effect.model)
            is GalleryEffect -> effect
            else -> null
        }
    }

/** The photos of the gallery page: the recently used ones first, then the device's. */
internal val GalleryViewState.images: List<ImageContentUiModel> get() = galleryPhotos + recentlyUsedPhotos

internal val GalleryViewState.popular: PopularContentState get() = popularContentState

/** Collages are picked from the gallery's own photos: none are offered as a page of their own. */
internal val GalleryViewState.collages: List<ImageContentUiModel> get() = emptyList()

internal val PopularContentState.items: List<ImageContentUiModel.PopularContent> get() = content

/** A page after the first is on its way. */
internal val PopularContentState.isLoadingMore: Boolean get() = isLoading && content.isNotEmpty()

internal val GallerySelection.isEnabled: Boolean get() = isMultiSelect()

internal val CollageSection.image: ImageContentUiModel? get() = imageContent
