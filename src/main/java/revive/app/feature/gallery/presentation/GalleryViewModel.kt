/*
 * Drives the gallery screen as an event loop: each UiAction reaching handleEvent either updates
 * state or emits a one-shot effect for the UI. Construction sends Reload, which shows loading,
 * fetches the first popular page through the lazily built paginator and loads all device photos.
 * Later LoadNextPopularPage events pull more pages until the cursor runs out. Permission popups
 * are tracked before and after the user answers.
 */
package revive.app.feature.gallery.presentation

import mvi.UiAction
import content.ContentFactory
import app.face.FaceDetectionConfig
import features.flags.RemoteFeatureFlags
import app.gallery.GalleryRepository
import app.gallery.state.GalleryEvent
import app.gallery.state.GalleryEvent.*
import app.gallery.state.GalleryViewState
import handlers.CollageSelectReducer
import handlers.ContentClickedEffect
import handlers.OpenCameraEffect
import handlers.OpenGalleryEffect
import handlers.PaginatorFactory
import handlers.RequestCameraPermissionEffect
import handlers.ShowGalleryPermissionEffect
import handlers.ToggleMultiSelectReducer
import app.presentation.BaseViewModel
import permissions.PermissionType
import mapping.FeatureSourceMapper
import popular.PopularContentRepository
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.gallery.data.model.Source
import timber.log.Timber

class GalleryViewModel(
  private val galleryDataSource: GalleryRepository,
  faceDetectionConfig: FaceDetectionConfig,
  val popularContentRepository: PopularContentRepository,
  private val contentFactory: ContentFactory,
  remoteFeatureFlags: RemoteFeatureFlags,
  private val analytics: ReviveAnalytics,
) : BaseViewModel<GalleryViewState, UiAction, mvi.UiEffect>(GalleryViewState()) {

  /**
   * Built on first access from PaginatorFactory, which is given this view model; its cursor
   * decides whether more popular pages exist.
   */
  private val lazyFetcher by lazy(PaginatorFactory(this))

  init {
    // Sent from init so loading starts as soon as the view model is created.
    sendEvent(Reload)
  }

  override suspend fun handleEvent(event: UiAction) {
    // The cast throws for any UiAction that is not a GalleryEvent, so only gallery events may be
    // sent here.
    when (val uiEvent = event as GalleryEvent) {
      is ToggleMultiSelection -> updateState(ToggleMultiSelectReducer(state.value, uiEvent.isEnabled))
      is CollageSelect -> updateState(CollageSelectReducer(state.value, uiEvent.selectedImageContent?.id))
      // fetchMore returns early once the cursor is exhausted.
      LoadNextPopularPage -> fetchMore()
      is OnPermissionResult -> onPermissionResult(uiEvent.permission, uiEvent.isGranted)
      Reload -> onEnterScreen()
      AskStoragePermission -> {
        analytics.tracker.primarySenders.track(
          "gallery_permission_popup_shown",
          mapOf(
            "session_id" to analytics.savedData.sessionId,
            "feature_source" to FeatureSourceMapper.toLabel(analytics.savedData.featureSource)
          )
        )
        setEffect(ShowGalleryPermissionEffect)
      }
      is OnTakePhotoClick -> {
        // When the camera permission is missing, the popup is tracked and a permission request
        // effect is emitted instead of opening the camera.
        if (uiEvent.isGranted) {
          setEffect(OpenCameraEffect)
        } else {
          analytics.tracker.primarySenders.track(
            "camera_permission_popup_shown",
            mapOf(
              "session_id" to analytics.savedData.sessionId,
              "feature_source" to FeatureSourceMapper.toLabel(analytics.savedData.featureSource)
            )
          )
          setEffect(RequestCameraPermissionEffect)
        }
      }
      is ContentClicked -> setEffect(ContentClickedEffect(uiEvent.model))
      OpenNativeGallery -> setEffect(OpenGalleryEffect)
    }

  }

  // Loads the next page only while the paginator still holds a cursor.
  private suspend fun fetchMore() {
    if (!hasMoreData()) return
    lazyFetcher.loadNextPage()
  }

  /**
   * Null and empty cursors both count as exhausted.
   */
  private fun hasMoreData() = !lazyFetcher.cursor.isNullOrEmpty()

  private suspend fun loadUserGalleryContent() {
    // Runs only after gallery permission is granted. Recent photos are tagged Source.UserGallery,
    // unlike the Source.Gallery tag used on screen entry, and failures go to analytics rather than
    // the debug log.
    galleryDataSource.getRecentlyUsedPhotos()
      .onSuccess { contentList ->
        val contents = contentList.map { uri ->
          contentFactory.create(uri, Source.UserGallery)
        }
        updateState(UserPhotosLoaded(contents))
      }.onFailure {
        analytics.logGeneralError(it)
      }
  }

  private suspend fun onEnterScreen() {
    // One runCatching covers both loads, so if the popular page fails, device photos are not
    // loaded either and only a debug log records it.
    runCatching {
      setEffect(LoadingEffect)
      lazyFetcher.loadNextPage()

      val galleryContentList = galleryDataSource.getAllPhotos().map { uri ->
        contentFactory.create(uri, Source.Gallery)
      }

      // PhotosLoadedEffect is emitted only for a non-empty list, but the state is updated even
      // when the list is empty.
      if (galleryContentList.isNotEmpty()) {
        setEffect(PhotosLoadedEffect)
      }
      updateState(GalleryPhotosLoaded(galleryContentList))
    }.onFailure { throwable ->
      Timber.d(throwable, "can't fetch photos")
    }
  }

  private suspend fun onPermissionResult(permission: PermissionType, isGranted: Boolean) {
    when (permission) {
      PermissionType.CAMERA -> {
        analytics.tracker.primarySenders.track(
          "camera_permission_popup_tapped",
          mapOf(
            "session_id" to analytics.savedData.sessionId,
            "feature_source" to FeatureSourceMapper.toLabel(analytics.savedData.featureSource),
            "granted" to isGranted
          )
        )
        // Besides the tap event, this stores the outcome as a camera_permission property with the
        // value granted or not_granted.
        analytics.tracker.secondarySenders.setProperty(
          if (isGranted) "granted" else "not_granted",
          "camera_permission"
        )
        if (isGranted) {
          setEffect(CameraPermissionGrantedEffect)
        }
      }
      PermissionType.GALLERY -> {
        analytics.tracker.primarySenders.track(
          "gallery_permission_popup_tapped",
          mapOf(
            "session_id" to analytics.savedData.sessionId,
            "feature_source" to FeatureSourceMapper.toLabel(analytics.savedData.featureSource),
            "granted" to isGranted
          )
        )
        analytics.tracker.secondarySenders.setProperty(
          if (isGranted) "granted" else "not_granted",
          "gallery_permission"
        )
        // A grant loads recently used photos, and a denial falls through to the shared denied
        // effect below.
        if (isGranted) loadUserGalleryContent()
      }
    }
    // This runs after either branch's analytics, so every denial, camera or gallery, ends in
    // PermissionDeniedEffect.
    if (isGranted.not()) {
      setEffect(PermissionDeniedEffect(permission))
    }
  }

}
