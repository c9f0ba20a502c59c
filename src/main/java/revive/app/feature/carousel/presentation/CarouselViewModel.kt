package revive.app.feature.carousel.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics3.MotionAnalyticProperty
import app.billing.BillingRepository
import app.common.MediaPermissionChecker
import app.common.PhotoPicker
import app.feed.CarouselScreenNavArgs
import app.home.carousel.CarouselState
import app.presentation.BaseViewModel
import home.collection.repository.CollectionRepository
import carousel.nextCursor
import carousel.shouldShowPaywall
import gallery.state2.FeedIntent
import gallery.state2.PreviewEffect
import gallery.state2.PreviewEvent
import gq.FavouriteToggleUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logging.AppLog
import mvi.UiAction
import paging.CollectionItemsPage
import paging.Paginator
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.gallery.data.model.ImageContentUiModel
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments

/**
 * The motions of one collection (or one motion) in a pager. Picking a photo for the motion in
 * focus leads to the image-processing screen, behind the paywall for restricted content.
 * [userSession] is passed by the view-model component; the carousel reads nothing from it.
 */
class CarouselViewModel(
    private val savedStateHandle: SavedStateHandle,
    val collectionRepository: CollectionRepository,
    val billingRepository: BillingRepository,
    val analytics: ReviveAnalytics,
    private val mediaPermissionChecker: MediaPermissionChecker,
    private val favouriteToggleUseCase: FavouriteToggleUseCase,
    @Suppress("unused") private val userSession: Any,
    private val photoPicker: PhotoPicker,
) : BaseViewModel<CarouselState, UiAction, PreviewEffect>(CarouselState.Idle) {

    val viewState: StateFlow<CarouselState> get() = state

    val viewEffect: Flow<PreviewEffect> get() = effectFlow

    /** Null until a carousel strategy starts paging, and after a cached carousel that has no next page. */
    var paginator: Paginator<String, FeedCollectionItem.Motion>? = null
        private set

    private var selectedMotion: FeedCollectionItem.Motion? = null

    init {
        sendEvent(FeedIntent.EnterScreen(getArguments().displayStrategy))
    }

    fun onEvent(event: UiAction) = sendEvent(event)

    fun sendAction(action: UiAction) = sendEvent(action)

    fun getArguments() = CarouselScreenNavArgs(
        displayStrategy = requireNotNull(savedStateHandle.get<DisplayStrategy>("displayStrategy")),
        isCachingEnabled = savedStateHandle.get<Boolean>("isCachingEnabled") ?: false,
        isOnboarding = savedStateHandle.get<Boolean>("isOnboarding") ?: false,
        searchQuery = savedStateHandle.get<String>("searchQuery"),
    )

    /** The motion in focus; before any focus, the first one shown. */
    fun getSelectedMotion(): FeedCollectionItem.Motion? =
        selectedMotion ?: (state.value as? CarouselState.DisplayContent)?.content?.firstOrNull()

    override suspend fun handleEvent(event: UiAction) {
        when (event) {
            is FeedIntent.EnterScreen -> enterScreen(event.displayStrategy)
            is FeedIntent.MotionFocused -> onMotionFocused(event.motion)
            is FeedIntent.ToggleFavourite -> toggleFavourite(event.motion)
            is FeedIntent.TakePhotoClick -> choosePhoto { PreviewEffect.TakePicture }
            FeedIntent.Tap -> choosePhoto {
                // The system picker and an app without photo access take the native gallery;
                // otherwise the in-app gallery below the pager is used.
                if (photoPicker.isPhotoPickerAvailable() || !mediaPermissionChecker.hasMediaPermission()) {
                    PreviewEffect.ChooseImageFromGallery
                } else {
                    null
                }
            }
            // A photo from the gallery under the pager meets the same check as the pickers.
            is FeedIntent.ContentSelected -> choosePhoto { openPreview(event.model).let { null } }
            is PreviewEvent.OnImageChosen -> openPreview(event.model)
            is FeedIntent.CantChooseImage -> onChooseImageFailed(event.exception)
            is PreviewEvent.OnChooseImageFailed -> onChooseImageFailed(event.exception)
            FeedIntent.Refresh, FeedIntent.Retry -> paginator?.refresh()
            FeedIntent.Close, FeedIntent.Dismiss, PreviewEvent.OnBackPressed -> setEffect { PreviewEffect.NavigateBack }
            else -> Unit
        }
    }

    private suspend fun enterScreen(displayStrategy: DisplayStrategy) {
        when (displayStrategy) {
            is DisplayStrategy.DisplaySingleCached -> showMotion(
                collectionRepository.getCachedMotion(displayStrategy.collectionId, displayStrategy.motionId),
            )

            is DisplayStrategy.DisplayFromDeeplink -> {
                val result = collectionRepository.getMotionById(displayStrategy.videoId, displayStrategy.motionId)
                result.exceptionOrNull()?.let { AppLog.log(it, "can't get motion by id $displayStrategy") }
                result.getOrNull()?.let { motion ->
                    analytics.savedData.contentSource = 9
                    analytics.tracker.secondarySenders.track(
                        "content_deeplink_open",
                        mapOf(
                            "session_id" to analytics.savedData.sessionId,
                            "content_type" to "animation",
                            "content_id" to motion.id,
                            "content_title" to motion.title,
                            "content_hash" to motion.videoId,
                        ),
                    )
                }
                showMotion(result)
            }

            is DisplayStrategy.DisplayCarousel -> showCarousel(displayStrategy)
        }
    }

    private fun showMotion(result: Result<FeedCollectionItem.Motion?>) {
        val motion = result.getOrNull()
        updateState { if (motion != null) CarouselState.DisplayContent(listOf(motion)) else CarouselState.Empty }
    }

    /**
     * A preloaded carousel shows the cached collection at once and pages on from its next cursor;
     * otherwise paging starts from the first page.
     */
    private suspend fun showCarousel(strategy: DisplayStrategy.DisplayCarousel) {
        val isPreloaded = getArguments().isCachingEnabled
        if (isPreloaded) {
            val cached = collectionRepository.load(CollectionLoadStrategy.Cache(strategy.collectionId, false))
            updateState { CarouselState.DisplayContent(cached.getOrNull()?.items.orEmpty().filterIsInstance<FeedCollectionItem.Motion>()) }
            // The feed's cursor is empty when it holds the whole collection.
            if (strategy.nextCursor.isNullOrEmpty()) return
        }
        paginator = Paginator(
            initialKey = if (isPreloaded) strategy.nextCursor else null,
            onLoad = { cursor -> loadPage(strategy.collectionId, cursor) },
            getNextKey = { page -> page.nextPage },
            onError = { error ->
                analytics.logGeneralError(error)
                updateState { if (this is CarouselState.Idle) CarouselState.Empty else this }
            },
            onSuccess = { page, cursor ->
                updateState {
                    val shown = (this as? CarouselState.DisplayContent)?.content.orEmpty()
                    // A first page replaces what is shown; later pages are appended.
                    val motions = if (cursor == null) page.items else shown + page.items
                    if (motions.isEmpty()) CarouselState.Empty else CarouselState.DisplayContent(motions)
                }
            },
        ).also { it.loadNext() }
    }

    private suspend fun loadPage(collectionId: Long, cursor: String?) =
        collectionRepository.load(CollectionLoadStrategy.Remotely(PAGE_SIZE, collectionId, cursor, false)).map {
            // Covers are not shown in the carousel, so a page may hold fewer motions than asked.
            // The backend marks the last page with an empty cursor.
            CollectionItemsPage(it.items.filterIsInstance<FeedCollectionItem.Motion>(), it.nextCursor?.ifEmpty { null })
        }

    /** Focus near the end of the shown motions loads the next page. */
    private suspend fun onMotionFocused(motion: FeedCollectionItem.Motion) {
        selectedMotion = motion
        val motions = (state.value as? CarouselState.DisplayContent)?.content ?: return
        if (motions.indexOfFirst { it.matchesIds(motion) } >= motions.size - PREFETCH_DISTANCE) paginator?.loadNext()
    }

    private suspend fun toggleFavourite(motion: FeedCollectionItem.Motion) {
        favouriteToggleUseCase(motion)
            .onSuccess { isAdded ->
                analytics.logFavoritesAddTap(getArguments().searchQuery, null, MotionAnalyticProperty(motion), isAdded)
                updateState {
                    if (this is CarouselState.DisplayContent) {
                        copy(content = content.map { if (it.matchesIds(motion)) it.copy(isFavourite = isAdded) else it })
                    } else {
                        this
                    }
                }
            }
            .onFailure { analytics.logGeneralError(it) }
    }

    /** Restricted content asks for a subscription first; a null source leaves the choice to the screen. */
    private suspend fun choosePhoto(source: () -> PreviewEffect?) {
        val motion = getSelectedMotion() ?: return
        if (shouldShowPaywall(motion, getArguments().displayStrategy)) {
            setEffect { PreviewEffect.DisplayPaywall() }
            return
        }
        source()?.let { effect -> setEffect { effect } }
    }

    private fun openPreview(model: ImageContentUiModel) {
        val motion = getSelectedMotion() ?: return
        val arguments = getArguments()
        setEffect {
            PreviewEffect.OpenPreviewScreen(
                ImageProcessingScreenArguments.Animate(
                    motionId = motion.id,
                    collectionId = motion.collectionId,
                    imageUris = listOf(model.uri),
                    actorCount = motion.actors.size,
                    searchQuery = arguments.searchQuery,
                    isOnboarding = arguments.isOnboarding,
                ),
            )
        }
    }

    private fun onChooseImageFailed(exception: Exception) {
        AppLog.log(exception, "can't choose image")
        analytics.logGeneralError(exception)
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val PREFETCH_DISTANCE = 5
    }
}
