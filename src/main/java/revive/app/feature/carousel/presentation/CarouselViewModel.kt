package revive.app.feature.carousel.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.common.MediaPermissionChecker
import app.common.PhotoPicker
import app.feed.CarouselScreenNavArgs
import app.home.carousel.CarouselState
import app.presentation.BaseViewModel
import home.collection.repository.CollectionRepository
import app.analytics3.CategoryAnalyticProperty
import app.feed.FeedEvent
import carousel.InitialLoadCoroutine
import carousel.LoadNextPageCoroutine
import carousel.NativeGalleryClickCoroutine
import carousel.OnEnterScreenCoroutine
import carousel.PaginatorCoroutine
import carousel.PaginatorMapCoroutine
import carousel.ToggleFavouritesCoroutine
import carousel.handlePaginatorError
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
    val favouriteToggleUseCase: FavouriteToggleUseCase,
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
        viewModelScope.launch { InitialLoadCoroutine(this@CarouselViewModel) }
    }

    fun onEvent(event: UiAction) = sendEvent(event)

    fun sendAction(action: UiAction) = sendEvent(action)

    /** The pager nears its end: the next page loads. */
    fun onLoadMore() {
        viewModelScope.launch { LoadNextPageCoroutine(this@CarouselViewModel) }
    }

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
            is FeedIntent.EnterScreen -> OnEnterScreenCoroutine(event, this)
            is FeedIntent.MotionFocused -> onMotionFocused(event.motion)
            is FeedIntent.ToggleIsPlaying -> setPlaying { it.matchesIds(event.motion) && !it.isPlaying }
            is FeedIntent.ToggleFavourite -> ToggleFavouritesCoroutine(event, this)
            is FeedIntent.TakePhotoClick -> choosePhoto { PreviewEffect.TakePicture }
            // The system picker and an app without photo access take the native gallery;
            // otherwise the in-app gallery below the pager is used.
            FeedIntent.Tap -> if (photoPicker.isPhotoPickerAvailable() || !mediaPermissionChecker.hasMediaPermission()) {
                NativeGalleryClickCoroutine(this)
            } else {
                choosePhoto { null }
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

    /** Carousel analytics (FeedEvent) go the way of the carousel's other intents. */
    fun sendEffect(event: FeedEvent) = sendAction(FeedIntent.AnalyticsEvent(event))

    /** The category of [motion], for the analytics of what is done to it. */
    suspend fun getCategoryAnalyticsProperty(motion: FeedCollectionItem.Motion) =
        collectionRepository.findCollection(motion.collectionId)?.let { CategoryAnalyticProperty(it) }

    /** Pages through the collection from its first page; the screen scrolls to [position] itself. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun showCarousel(collectionId: Long, position: Int) {
        paginator = newPaginator(null).also { it.loadNext() }
    }

    /**
     * Shows the collection the feed has cached at once and pages on from the feed's next cursor
     * (empty when the feed holds the whole collection).
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun showPreloadedCarousel(collectionId: Long, position: Int) {
        val cached = collectionRepository.load(CollectionLoadStrategy.Cache(collectionId, false))
        updateState { CarouselState.DisplayContent(cached.getOrNull()?.items.orEmpty().filterIsInstance<FeedCollectionItem.Motion>()) }
        val nextCursor = (getArguments().displayStrategy as? DisplayStrategy.DisplayCarousel)?.nextCursor
        paginator = if (nextCursor.isNullOrEmpty()) null else newPaginator(nextCursor)
    }

    private fun newPaginator(initialKey: String?) = Paginator<String, FeedCollectionItem.Motion>(
        initialKey = initialKey,
        onLoad = { cursor -> PaginatorCoroutine(cursor, this) },
        // The backend marks the last page with an empty cursor.
        getNextKey = { page -> PaginatorMapCoroutine(page)?.ifEmpty { null } },
        onError = { error -> handlePaginatorError(error) },
        onSuccess = { page, cursor ->
            updateState {
                val shown = (this as? CarouselState.DisplayContent)?.content.orEmpty()
                // A first page replaces what is shown; later pages are appended.
                val motions = if (cursor == null) page.items else shown + page.items
                if (motions.isEmpty()) CarouselState.Empty else CarouselState.DisplayContent(motions)
            }
        },
    )

    /** The motion in focus plays; the others stop. */
    private fun onMotionFocused(motion: FeedCollectionItem.Motion) {
        selectedMotion = motion
        setPlaying { it.matchesIds(motion) }
    }

    private fun setPlaying(isPlaying: (FeedCollectionItem.Motion) -> Boolean) = updateState {
        if (this is CarouselState.DisplayContent) copy(content = content.map { it.copy(isPlaying = isPlaying(it)) }) else this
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

}
