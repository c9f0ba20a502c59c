/*
 * Runs face detection on one or several picked images, then either moves on at once or shows a
 * face picker in the screen state. Init reads the navigation arguments from SavedStateHandle and
 * sends a load action. handleEvent launches the load in viewModelScope, maps the repository result
 * into a ProcessingResult with PersonUiModel faces, and then either publishes it or shows
 * DisplayFacePicker, where taps cycle each face's actor order and free users are capped by
 * multifaceLimit. Nearly every step branches on the Animate or Quarolia argument variant, both for
 * navigation and for analytics. pendingJob holds the latest launched load so that Back and
 * onCleared can cancel it.
 */
package revive.app.feature.preview.presentation

import android.net.Uri
import android.util.Size
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.presentation.BaseViewModel
import app.billing.BillingRepository
import cache.ProcessingResultsCache
import config.RemoteConfig
import app.effect.FacePickerEffect
import app.effect.PreviewEffect
import app.effect.PreviewAction as UiAction
import dagger.hilt.android.lifecycle.HiltViewModel
import feed.CollectionRepository
import app.image.ImageLoader
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.animate.mapper.PersonMapper
import app.processing.ImageProcessingScreenNavArgs
import app.preferences.PreferenceStore as Preferences
import processing.ProcessingRepository
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.analytics.ReviveAnalytics.RefaceType
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.animate.presentation.model.PersonUiModel
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.preview.data.model.ImageContent
import revive.app.feature.preview.presentation.model.ImageProcessingScreenArguments
import revive.app.feature.preview.presentation.model.ProcessingResult
import timber.log.Timber
import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty

/**
 * State is a FacePickerEffect, hidden until a multi-face result arrives. Effects are one-off
 * PreviewEffect navigation, toast and error signals. handleEvent receives UiAction (PreviewAction)
 * values.
 */
@HiltViewModel
class ImageProcessingViewModel @Inject constructor(
    private val processingRepository: ProcessingRepository,
    private val collectionRepository: CollectionRepository,
    private val billingRepository: BillingRepository,
    private val imageSizer: PersonMapper,
    private val analytics: ReviveAnalytics,
    private val settings: RemoteConfig,
    private val preferences: Preferences,
    private val imageLoader: ImageLoader,
    private val stateHandle: SavedStateHandle,
    private val processingResultsCache: ProcessingResultsCache<String, ProcessingResult>
) :
    BaseViewModel<FacePickerEffect, UiAction, PreviewEffect>(
        initialState = FacePickerEffect.HideFacePicker
    ) {

    /**
     * Only the job launched most recently is kept here, and Back and onCleared cancel that one.
     */
    private var pendingJob: Job? = null

    init {
        analytics.savedData.source = 8
        // Picks the first action from the arguments. For Animate, exactly one Uri loads that Uri
        // directly. Any other count, including zero, goes to CombineImageContent with the whole
        // list. For example, three picked images are merged by the image loader before processing.
        when (val it = getNavArgs().arguments) {
            is ImageProcessingScreenArguments.Animate -> {
                if (it.imageUris.size == 1) {
                    sendEvent(UiAction.AddImageContent(ImageContent.AndroidUri(it.imageUris.first())))
                } else {
                    sendEvent(UiAction.CombineImageContent(it.imageUris))
                }
            }
            is ImageProcessingScreenArguments.Quarolia -> {
                sendEvent(UiAction.AddImageContent(it.content))
            }
        }
    }

    /**
     * Looks in the cache first and falls back to a network fetch by motion id, passing null as the
     * first argument. Every logging helper for the Animate variant calls this, so one event can
     * trigger several lookups.
     */
    private suspend fun getMotion(motionId: Long, collectionId: Long): FeedCollectionItem.Motion? {
        val motion = collectionRepository
            .getMotionFromCache(motionId, collectionId).getOrNull()

        if (motion != null) {
            return motion
        } else {
            return collectionRepository
                .fetchMotion(null, motionId)
                .getOrElse {
                    Timber.d(it, "can't fetch motion with id: $motionId")
                    // A failure gives null. The logging helpers that call this skip their
                    // event, so the caller still sets its state or effect.
                    return null
                }.also {
                    // Stores the fetched motion so that later calls can take the cache path
                    // instead of fetching it again.
                    collectionRepository.saveMotion(it)
                }
        }
    }

    override fun onCleared() {
        pendingJob?.cancel()
    }

    /**
     * Loading actions run as launched coroutines stored in pendingJob. Face taps, subscription
     * results and navigation actions act directly on the current state or emit effects.
     */
    override suspend fun handleEvent(event: UiAction) {
        when (event) {
            is UiAction.AddImageContent -> pendingJob = viewModelScope.launch {
                addImage(imageLoader.loadUri(event.content), isLocked = false)
            }
            is UiAction.CombineImageContent -> pendingJob = viewModelScope.launch {
                // The loader returns both an original and a modified image path plus the combined
                // dimensions. processImage takes height before width, so the argument order here
                // matters.
                val combined = imageLoader.combine(event.imageUris)
                processImage(
                    combined.originalImagePath,
                    combined.modifiedImagePath,
                    combined.height,
                    combined.width
                )
            }
            is UiAction.SelectPerson -> {
                // Locked faces are never toggled. Tapping one only shows a toast, so a free user
                // cannot go past the limit that toggleSelectedPerson set.
                if (!event.person.isLocked) {
                    toggleSelectedPerson(event.person.id)
                } else {
                    setEffect { PreviewEffect.LockedPersonToast }
                }
            }
            is UiAction.Continue -> publishResult(event.processingResult)
            UiAction.Close -> setEffect { PreviewEffect.CloseScreenEffect }
            UiAction.Back -> {
                // Cancels the running load before leaving, so a result that arrives later doesn't
                // set state or an effect after the user has gone back.
                pendingJob?.cancel()
                setEffect { PreviewEffect.BackScreenEffect }
            }
            is UiAction.OnSubscriptionResult -> {
                // Acts only while the face picker is shown. Otherwise a subscription result is
                // ignored, because there are no faces to unlock.
                val currentState = state.value as? FacePickerEffect.DisplayFacePicker
                if (event.didUserSubscribe && currentState != null) {
                    val processingResult = currentState.processingResult
                    // Clears the lock on every face but keeps each actor order. Faces that were
                    // force-deselected at the limit stay None until the user taps them.
                    val faces = processingResult.imageFaces.map {
                        it.copy(isLocked = false)
                    }
                    updateState {
                        currentState.copy(processingResult = processingResult.copy(imageFaces = faces))
                    }
                }
            }
        }
    }

    /**
     * Reads the arguments afresh on each call, and many methods call it. A missing "arguments"
     * entry throws instead of returning a default.
     */
    private fun getNavArgs(): ImageProcessingScreenNavArgs {
        val arguments = stateHandle.get<ImageProcessingScreenArguments>("arguments")
            ?: throw RuntimeException("'arguments' argument is mandatory, but was not present!")
        return ImageProcessingScreenNavArgs(arguments)
    }

    /**
     * Turns a result into a navigation effect. It is reached automatically for a single-face
     * result, or by Continue from the picker.
     */
    private fun publishResult(processingResult: ProcessingResult) {
        val screenNav = getNavArgs().arguments

        val destination = when (screenNav) {
            is ImageProcessingScreenArguments.Animate -> {
                // The Animate screen gets only the task id, so the full result is cached under
                // that id for it to read. Quarolia receives the object directly.
                processingResultsCache.put(processingResult.taskId, processingResult)
                // A result with zero or one face asks the next screen to pop this one from the
                // back stack. For example, the automatic single-face path never shows the picker,
                // so returning to it would be pointless.
                val hasOnlyOneFace = processingResult.imageFaces.size <= 1
                PreviewEffect.NavigateToAnimateScreen(
                    motionId = screenNav.motionId,
                    collectionId = screenNav.collectionId,
                    processingResultId = processingResult.taskId,
                    searchQuery = screenNav.searchQuery,
                    isOnboarding = screenNav.isOnboarding,
                    shouldPopBackstack = hasOnlyOneFace,
                )
            }
            is ImageProcessingScreenArguments.Quarolia -> {
                PreviewEffect.NavigateToQuaroliaScreen(processingResult)
            }
        }
        // The destination is computed before setEffect, so the effect lambda only returns a value
        // that is already built.
        setEffect { destination }
    }

    /**
     * Times the processing from before the upload. The same start value is later used to compute
     * the duration passed to the success or failure logging.
     */
    private suspend fun addImage(uri: Uri, isLocked: Boolean) {
        val start = System.currentTimeMillis()
        processingRepository
            .processUri(uri, settings.photoCompressionLimit)
            .map {
                // Face boxes are converted into UI models against the original width and height
                // from the repository result, not against any on-screen size.
                ProcessingResult(
                    taskId = it.id,
                    originWidth = it.width,
                    originHeight = it.height,
                    imagePath = it.imagePath,
                    imageFaces = imageSizer.toPersonUiModels(
                        originalSize = Size(it.width, it.height),
                        sizedPeople = it.imageFaces
                    ),
                    isLocked = isLocked
                )
            }
            .onSuccess {
                handleImageProcessingSuccess(it, start)
            }
            .onFailure {
                handleImageProcessingError(it, start)
            }
    }

    /**
     * Same flow as addImage, but for images already merged by the loader. The locked flag on the
     * result is always false here.
     */
    private suspend fun processImage(
        originalImagePath: String,
        modifiedImagePath: String,
        height: Int,
        width: Int
    ) {
        val start = System.currentTimeMillis()
        // The repository takes width before height, the reverse of this method's own parameter
        // order.
        processingRepository
            .process(width, height, originalImagePath, modifiedImagePath)
            .map { processingResult ->
                ProcessingResult(
                    taskId = processingResult.id,
                    originWidth = processingResult.width,
                    originHeight = processingResult.height,
                    imagePath = processingResult.imagePath,
                    imageFaces = imageSizer.toPersonUiModels(
                        originalSize = Size(processingResult.width, processingResult.height),
                        sizedPeople = processingResult.imageFaces
                    ),
                    isLocked = false
                )
            }
            .onSuccess {
                handleImageProcessingSuccess(it, start)
            }
            .onFailure {
                handleImageProcessingError(it, start)
            }
    }

    private suspend fun handleImageProcessingError(throwable: Throwable, start: Long) {
        // Any throwable that is not a ReviveError becomes a GeneralError, so both the log and the
        // error effect always receive a ReviveError.
        val error = throwable as? ReviveError ?: ReviveError.GeneralError()
        val end = System.currentTimeMillis()
        // Passes elapsed milliseconds (end minus start), not the start timestamp, even though the
        // parameter is named start.
        logImageProcessingFailure(error, end - start)
        setEffect { PreviewEffect.ShowImageProcessingError(error) }
    }

    private suspend fun handleImageProcessingSuccess(
        processingResult: ProcessingResult,
        start: Long
    ) {
        val end = System.currentTimeMillis()
        // Logging runs before the state or navigation changes, and it may suspend on a motion
        // lookup.
        logImageProcessingSuccess(processingResult, end - start)

        when {
            // Only a result with exactly one face skips the picker. A result with zero faces still
            // shows DisplayFacePicker.
            processingResult.imageFaces.size == 1 -> publishResult(processingResult)
            else -> {
                val screenNav = getNavArgs().arguments
                // The tooltip is shown only when an Animate flow needs more than one actor.
                // Quarolia never shows it.
                val shouldShowUniqueTooltip = when (screenNav) {
                    is ImageProcessingScreenArguments.Animate -> screenNav.actorCount > 1
                    is ImageProcessingScreenArguments.Quarolia -> false
                }

                // Counts how often the tooltip was shown, up to 3 times
                if (shouldShowUniqueTooltip && preferences.storage.getLong(IMAGE_PROCESSING_TOOLTIP) < 3) {
                    // Reads the counter again and increments it. From 0 it rises to 3 across three
                    // shows and then stays at 3, because the check above fails.
                    val newValue = preferences.storage.getLong(IMAGE_PROCESSING_TOOLTIP)
                    preferences.storage.putLong(IMAGE_PROCESSING_TOOLTIP, newValue + 1L)
                }
                updateState {
                    FacePickerEffect.DisplayFacePicker(processingResult, shouldShowUniqueTooltip)
                }
            }
        }
    }

    private suspend fun toggleSelectedPerson(personId: String) {
        // Taps are ignored unless the picker is showing.
        val currentState = state.value
        if (currentState is FacePickerEffect.DisplayFacePicker) {
            val processingResult = currentState.processingResult
            val screenNav = getNavArgs().arguments

            // Quarolia gets 0, so it always uses the single-toggle branch below.
            val actorCount = when (screenNav) {
                is ImageProcessingScreenArguments.Animate -> screenNav.actorCount
                is ImageProcessingScreenArguments.Quarolia -> 0
            }

            // Builds a new face list. Only the tapped face changes its actor order. Every other
            // face has its lock cleared, and every face, tapped or not, loses its tooltip. Locks
            // are then reapplied below if the limit is reached.
            val uniquePeople = processingResult.imageFaces.map {
                if (it.id == personId) {
                    val newActorOrder = when {
                        // With one actor or none (Quarolia passes 0), a tap toggles between
                        // Selected(0) and None, so at most the tapped face changes.
                        actorCount <= 1 -> if (it.actorOrder is ActorOrder.Selected) {
                            ActorOrder.None
                        } else {
                            ActorOrder.Selected(0)
                        }
                        else -> {
                            // With several actors, repeated taps cycle one face through None,
                            // Selected(0), Selected(1) and onward up to actorCount-1, then back to
                            // None. With actorCount 3, Selected(2) gives 3, which is not below 3,
                            // so the face becomes None.
                            when (val actorOrder = it.actorOrder) {
                                ActorOrder.None -> ActorOrder.Selected(0)
                                is ActorOrder.Selected -> {
                                    val newNumber = actorOrder.index + 1
                                    // If next number out of bounds - unselect person
                                    if (newNumber < actorCount) {
                                        ActorOrder.Selected(newNumber)
                                    } else {
                                        ActorOrder.None
                                    }
                                }
                            }
                        }
                    }
                    it.copy(actorOrder = newActorOrder, showTooltip = false)
                } else {
                    it.copy(isLocked = false, showTooltip = false)
                }
            }

            // The limit is checked on the list after the tap, so a tap that reaches the limit
            // locks the remaining faces in the same update.
            val lockedAllEntities = shouldMarkAsLocked(uniquePeople)

            val dataToCheckAndUpdate = if (lockedAllEntities) {
                // At the limit, each face that is not both selected and unlocked is deselected and
                // locked. For example, with a limit of 2 and two faces selected out of five, the
                // other three become locked with None.
                uniquePeople.map {
                    if (it.actorOrder is ActorOrder.Selected && !it.isLocked) {
                        it
                    } else {
                        it.copy(actorOrder = ActorOrder.None, isLocked = true)
                    }
                }
            } else {
                uniquePeople
            }

            val facesOnImage = processingResult.imageFaces.size
            // Counted after the lock step, so the logged number matches what the user sees.
            val selectedFaces = dataToCheckAndUpdate
                .count { it.actorOrder is ActorOrder.Selected }
            // Quarolia has no search query, so this is null for it.
            val searchQuery = (screenNav as? ImageProcessingScreenArguments.Animate)?.searchQuery

            // Logging runs before the state update and may suspend while it fetches the motion, so
            // the new selection appears only after the log call returns.
            logOnFaceSelected(facesOnImage, selectedFaces, searchQuery)

            // Starts from the state captured at entry, so the whole face list is replaced in one
            // update.
            updateState {
                currentState.copy(processingResult = processingResult.copy(imageFaces = dataToCheckAndUpdate))
            }
        }
    }

    /**
     * Subscribers are never locked. For a free user with multifaceLimit 1, a single selected face
     * already meets the limit and locks every other face.
     */
    private suspend fun shouldMarkAsLocked(uniquePeople: List<PersonUiModel>): Boolean {
        val isUserSubscribed = billingRepository.isSubscribed()
        val preSelectedItems = uniquePeople.filter { it.actorOrder is ActorOrder.Selected }.size
        return !isUserSubscribed && preSelectedItems >= settings.multifaceLimit
    }

    private suspend fun logOnFaceSelected(
        facesOnImage: Int,
        selectedFaces: Int,
        searchQuery: String?
    ) {
        // Animate events carry the motion and collection. Quarolia events leave them empty and use
        // the VOICEOVER type.
        when (val navArgs = getNavArgs().arguments) {
            is ImageProcessingScreenArguments.Animate -> {
                // The collection may be absent, in which case the category is sent as null.
                val collection = collectionRepository
                    .getCollection(navArgs.collectionId)
                // If the motion cannot be found in the cache or fetched, the tap is not logged at
                // all.
                val motion = getMotion(navArgs.motionId, navArgs.collectionId) ?: return

                analytics.logSelectFaceTap(
                    motion = MotionAnalyticProperty(motion),
                    category = collection?.let { CategoryAnalyticProperty(it) },
                    processingFaceCount = facesOnImage,
                    selectedFaces = selectedFaces,
                    searchQuery = searchQuery,
                    refaceType = RefaceType.GENERAL,
                    isMultiUploadFlow = navArgs.imageUris.size > 1
                )
            }
            is ImageProcessingScreenArguments.Quarolia -> {
                analytics.logSelectFaceTap(
                    motion = null,
                    category = null,
                    processingFaceCount = facesOnImage,
                    selectedFaces = selectedFaces,
                    searchQuery = null,
                    refaceType = RefaceType.VOICEOVER,
                    isMultiUploadFlow = false
                )
            }
        }
    }

    /**
     * Sends two events, face detection and content added, with the face count as the detection
     * result.
     */
    private suspend fun logImageProcessingSuccess(
        processingResult: ProcessingResult,
        start: Long
    ) {
        when (val navArgs = getNavArgs().arguments) {
            is ImageProcessingScreenArguments.Animate -> {
                // A missing motion skips both events, and handleImageProcessingSuccess still goes
                // on to navigate or show the picker.
                val motion = getMotion(navArgs.motionId, navArgs.collectionId) ?: return
                val collection = collectionRepository
                    .getCollection(navArgs.collectionId)
                val motionProperty = MotionAnalyticProperty(motion)
                val category = collection?.let { CategoryAnalyticProperty(it) }

                // Each event here receives the start value passed in by the caller, which is the
                // elapsed time in milliseconds.
                analytics.logFaceDetection(
                    start = start,
                    motion = motionProperty,
                    category = category,
                    result = processingResult.imageFaces.size,
                    searchQuery = navArgs.searchQuery,
                    refaceType = RefaceType.GENERAL,
                    isMultiUploadFlow = navArgs.imageUris.size > 1
                )

                analytics.logUserContentAddSuccess(
                    searchQuery = navArgs.searchQuery,
                    refaceType = RefaceType.GENERAL,
                    collection = category,
                    motion = motionProperty,
                    multiUploadFlow = navArgs.imageUris.size > 1
                )
            }
            is ImageProcessingScreenArguments.Quarolia -> {
                // Quarolia events have no motion, category or search query and use the VOICEOVER
                // type.
                analytics.logFaceDetection(
                    start = start,
                    motion = null,
                    category = null,
                    result = processingResult.imageFaces.size,
                    searchQuery = null,
                    refaceType = RefaceType.VOICEOVER,
                    isMultiUploadFlow = false
                )
                analytics.logUserContentAddSuccess(
                    searchQuery = null,
                    refaceType = RefaceType.VOICEOVER,
                    collection = null,
                    motion = null,
                    multiUploadFlow = false
                )
            }
        }
    }

    /**
     * Mirrors the success logging, but sends the error with the detection event and also reports
     * the error itself.
     */
    private suspend fun logImageProcessingFailure(error: ReviveError, start: Long) {
        when (val navArgs = getNavArgs().arguments) {
            is ImageProcessingScreenArguments.Animate -> {
                // As on success, no failure event is sent if the motion lookup fails, while the
                // error effect is still shown.
                val motion = getMotion(navArgs.motionId, navArgs.collectionId) ?: return
                val collection = collectionRepository
                    .getCollection(navArgs.collectionId)
                val motionProperty = MotionAnalyticProperty(motion)
                val category = collection?.let { CategoryAnalyticProperty(it) }

                analytics.logFaceDetection(
                    start = start,
                    motion = motionProperty,
                    category = category,
                    searchQuery = navArgs.searchQuery,
                    refaceType = RefaceType.GENERAL,
                    isMultiUploadFlow = navArgs.imageUris.size > 1,
                    error = error
                )

                analytics.reportRefaceError(
                    motion = motionProperty,
                    collection = category,
                    processingError = error,
                    searchQuery = navArgs.searchQuery,
                    refaceType = RefaceType.GENERAL
                )
            }
            is ImageProcessingScreenArguments.Quarolia -> {
                // Quarolia failures are logged with null motion and collection and use the
                // VOICEOVER type.
                analytics.logFaceDetection(
                    start = start,
                    motion = null,
                    category = null,
                    searchQuery = null,
                    refaceType = RefaceType.VOICEOVER,
                    isMultiUploadFlow = false,
                    error = error
                )
                analytics.reportRefaceError(
                    motion = null,
                    collection = null,
                    processingError = error,
                    searchQuery = null,
                    refaceType = RefaceType.VOICEOVER
                )
            }
        }
    }

    private companion object {
        /**
         * Preference key for how many times the multi-actor tooltip has been counted, capped at 3
         * in handleImageProcessingSuccess.
         */
        const val IMAGE_PROCESSING_TOOLTIP = "image_processing_tooltip"
    }
}
