/*
 * Drives the animate screen: it turns a face-processing result into an animated clip, and then
 * handles sharing, saving, mute, ads, paywall and close flows around that clip. Events enter
 * through handleEvent, which either changes state directly or starts viewModelScope coroutines
 * that call the repositories, push a new AnimateViewState with updateState and emit one-shot
 * AnimateEffects with setEffect. Several handlers call back into handleEvent through sendEvent,
 * for example to restart processing with another effect type. Navigation arguments are read from
 * the SavedStateHandle on every call, and the motion is fetched once and then cached in a field.
 * The Result state carries the isSaved and closeAnimateEvent flags that the close and exit-popup
 * logic branch on.
 */
package revive.app.feature.animate.presentation

import ads.AdsSettings
import ads.RemoteAdsSettings
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import animated.AnimatedContent
import animate.ui.ArgumentsLoader
import animate.ui.DeleteClipJob
import app.presentation.BaseViewModel
import app.billing.BillingRepository
import cache.ProcessingResultsCache
import clips.SavedClipsRepository
import collection.CollectionRepository
import contract.AnimateEffect
import contract.AnimateEvent
import contract.AnimateViewState
import feature.screen.contract.CloseAnimateEvent
import contract.ExitPopupEvent
import data.ContentRepository
import domain.AnimateRepository
import effect.EffectType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger
import mapping.contentSourceName
import navargs.AnimateNavArgs
import navigation.Screen
import app.preferences.PreferenceStore as UserPreferences
import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty
import recent.RecentlyViewedMotionRepository
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.animate.presentation.model.AnimateScreenArguments
import revive.app.feature.animate.presentation.model.CircularAnimateArguments
import revive.app.feature.animate.presentation.model.SavedClipArguments
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.preview.presentation.model.ProcessingResult
import revive.app.feature.profile.clips.domain.model.SavedClip
import revive.app.share.exception.AppAbsentException
import revive.app.share.exception.SaveResultException
import app.settings.sections.SaveAction
import shareaction.ShareAction
import shareaction.ShareToAppAction
import sharing.FileStore
import storage.SimpleDataSource
import util.withoutNullValues

/**
 * Holds the repositories, the analytics and the preference stores for the screen, and starts in
 * AnimateViewState.Initial.
 */
class AnimateViewModel(
    private val savedStateHandle: SavedStateHandle,
    contentRepository: ContentRepository,
    internal val savedClipsRepository: SavedClipsRepository,
    private val fileStore: FileStore,
    private val simpleDataSource: SimpleDataSource,
    remoteConfig: RemoteAdsSettings,
    internal val analytics: ReviveAnalytics,
    private val preferences: UserPreferences,
    private val billingRepository: BillingRepository,
    internal val collectionRepository: CollectionRepository,
    private val recentlyViewedMotionRepository: RecentlyViewedMotionRepository,
    internal val processingResultsCache: ProcessingResultsCache<String, ProcessingResult>,
) : BaseViewModel<AnimateViewState, AnimateEvent, AnimateEffect>(
    initialState = AnimateViewState.Initial,
) {

    /**
     * Animation calls reach the content repository only through its AnimateRepository type.
     */
    private val animateRepository: AnimateRepository = contentRepository
    /**
     * The ad schedule in shouldShowAd reads the remote settings only through their AdsSettings
     * type.
     */
    private val remoteConfig: AdsSettings = remoteConfig

    /**
     * Cache filled by getMotion, so the repository lookup or network fetch happens at most once
     * per successful resolution.
     */
    private var motion: FeedCollectionItem.Motion? = null
    /**
     * Keeps the running animation coroutine so that Back during Processing can cancel it in
     * handleCloseEvent.
     */
    private var job: Job? = null
    /**
     * Each Replay event emits Unit here; collectors on the UI side decide how to replay.
     */
    val eventChannel = MutableSharedFlow<Unit>()

    /**
     * Both launches run concurrently: one records the motion as recently viewed, the other loads
     * the screen arguments into an initial state through ArgumentsLoader.
     */
    init {
        viewModelScope.launch {
            recentlyViewedMotionRepository.add(getMotion())
        }
        // A saved clip is shown as it was saved; a photo handed on by the image-processing screen is animated at once.
        viewModelScope.launch { ArgumentsLoader(this@AnimateViewModel).load() }
    }

    /**
     * Logs face detection with the motion, its category (or null when the category lookup finds
     * nothing), the person counts, the search query and whether embeddings were present.
     */
    private suspend fun trackAnimationView(personsDetected: Int, personsSelected: Int, hasEmbeddings: Boolean) {
        val category = collectionRepository.getCategory(getScreenArguments().categoryId())
        analytics.logFaceDetection(
            MotionAnalyticProperty(getMotion()),
            category?.let(::CategoryAnalyticProperty),
            personsDetected,
            personsSelected,
            getScreenArguments().searchQuery,
            ReviveAnalytics.RefaceType.GENERAL,
            hasEmbeddings,
        )
    }

    /**
     * Sends two analytics events for one animation attempt: the processing time, taken as the
     * current time minus startTime, and the reface error event. Both receive the same counts and
     * provider name, and error is null on success.
     */
    private suspend fun trackAnimation(
        motion: FeedCollectionItem.Motion,
        providerName: String,
        error: ReviveError?,
        personsDetected: Int,
        personsSelected: Int,
        success: Boolean,
        startTime: Long,
    ) {
        val refaceType = ReviveAnalytics.RefaceType.GENERAL
        val category = collectionRepository.getCategory(getScreenArguments().categoryId())
        analytics.logContentProcessingTime(
            System.currentTimeMillis() - startTime,
            "animation",
            MotionAnalyticProperty(motion),
            category?.let(::CategoryAnalyticProperty),
            personsDetected,
            personsSelected,
            getScreenArguments().searchQuery,
            refaceType,
            providerName,
            success,
            error,
        )
        // This event goes out on success too, with a null error. It resolves the motion through
        // getMotion rather than the motion parameter.
        analytics.logContentRefaceError(
            MotionAnalyticProperty(getMotion()),
            category?.let(::CategoryAnalyticProperty),
            personsDetected,
            personsSelected,
            providerName,
            error,
            getScreenArguments().searchQuery,
            refaceType,
        )
    }

    /**
     * Performs the share or save through the file store and turns the outcome into effects. Any
     * exception is caught by runCatching, so it never leaves this method.
     */
    private suspend fun share(action: ShareAction, content: AnimatedContent, motion: FeedCollectionItem.Motion) {
        val result = runCatching {
            fileStore.share(action, content.file, motion)
        }
        if (result.isSuccess) {
            // Only a SaveAction also records the clip in the saved-clips repository. Other share
            // actions just show feedback, and actions of neither kind show nothing.
            if (action is SaveAction) {
                saveClip(content)
                setEffect { AnimateEffect.ShowSaved }
            } else if (action is ShareToAppAction) {
                setEffect { AnimateEffect.ShowShared }
            }
            // Any successful action marks a Result state as saved, which keeps handleCloseEvent
            // from asking for confirmation later. Other states are left unchanged.
            val state = uiState.value as? AnimateViewState.Result
            if (state != null) {
                updateState { state.copy(isSaved = true) }
            }
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            // AppAbsentException carries the exception into the effect so that the UI can name the
            // missing app. Every other unmatched failure becomes a generic share error. All
            // failures are logged.
            when (error) {
                is AppAbsentException -> setEffect { AnimateEffect.ShowAppAbsent(error) }
                is SaveResultException -> setEffect { AnimateEffect.ShowSaveError }
                else -> setEffect { AnimateEffect.ShowShareError }
            }
            analytics.logShareError(error)
        }
    }

    /**
     * Decides whether this successful animation is followed by an ad. Subscribers never see one,
     * and a remote value of -1 for either setting turns ads off. Example: with adsFreeCount 3 and
     * adsFrequency 2, counts 3, 5 and 7 give 0, 2 and 4 modulo 2 and show an ad, while 4 and 6 do
     * not.
     */
    private suspend fun shouldShowAd(): Boolean {
        val isPremium = billingRepository.isSubscribed()
        if (isPremium == true) return false

        val successfulAnimateCount = simpleDataSource.getLong("successful_animate_count")

        val adsFreeCount = remoteConfig.getAdsFreeCount()
        if (adsFreeCount == -1L) return false

        // Below the ads-free count no ad is shown, because the first adsFreeCount animations are
        // free.
        val showAdsThreshold = successfulAnimateCount >= adsFreeCount
        if (!showAdsThreshold) return false

        val adsFrequency = remoteConfig.getAdsFrequency()
        if (adsFrequency == -1L) return false

        val adsNeededCount = successfulAnimateCount - adsFreeCount
        val shouldShowAd = adsNeededCount % adsFrequency == 0L

        return shouldShowAd
    }

    /**
     * Central event dispatcher. Events not matched below fall into the final branch and are
     * ignored.
     */
    override suspend fun handleEvent(event: AnimateEvent) {
        when (event) {
            is AnimateEvent.StartProcessing -> {
                // Runs in its own coroutine so the dispatcher returns at once. The handle is
                // stored so a Back press can cancel it while the state is Processing.
                job = viewModelScope.launch {
                    updateState { AnimateViewState.Processing }
                    val startTime = System.currentTimeMillis()
                    val persons = event.processingResult.imageFaces
                    // Persons counts every detected face, while selected counts only those whose
                    // actorOrder is Selected. For example, 3 faces with one selected are tracked
                    // as 3 detected and 1 selected.
                    val selected = persons.count { it.actorOrder is ActorOrder.Selected }
                    animateRepository.animate(getMotion(), event.processingResult, event.effectType)
                        .onSuccess { content ->
                            // Only successful animations count towards the ads' schedule.
                            simpleDataSource.putLong("successful_animate_count", simpleDataSource.getLong("successful_animate_count") + 1)
                            // The Result keeps the total face count as its persons count, which
                            // handleGetSimilarContent later reports.
                            updateState { AnimateViewState.Result(content, getScreenArguments().isOnboarding, persons.size) }
                            trackAnimation(getMotion(), event.effectType.recipePath(), null, persons.size, selected, true, startTime)
                        }
                        .onFailure { throwable ->
                            val error = throwable as? ReviveError ?: ReviveError.GeneralError(error = throwable)
                            // Failures that are not already ReviveError are wrapped as
                            // GeneralError before tracking, and the error dialog is shown. The
                            // state stays Processing.
                            trackAnimation(getMotion(), event.effectType.recipePath(), error, persons.size, selected, false, startTime)
                            setEffect { AnimateEffect.ShowError(error) }
                        }
                }
            }

            is AnimateEvent.ToggleSound -> {
                // The new mute value is the opposite of the event content's flag, not of the
                // state's copy. It is saved through the repository in a separate coroutine, while
                // the state updates at once.
                val content = event.content
                val isMuted = !content.isMuted
                viewModelScope.launch {
                    animateRepository.setMuted(isMuted)
                }
                val result = uiState.value as? AnimateViewState.Result
                val newState = if (result != null) {
                    result.copy(content = content.copy(isMuted = isMuted))
                } else {
                    // Only Result and Sharing states hold content. In any other state the toggle
                    // leaves the state untouched, although the mute setting was already sent to
                    // the repository.
                    val sharing = uiState.value as? AnimateViewState.Sharing ?: return
                    sharing.copy(content = content.copy(isMuted = isMuted))
                }
                updateState { newState }
            }

            is AnimateEvent.Share -> {
                val content = event.content
                val action = event.action
                viewModelScope.launch {
                    share(action, content, getMotion())
                }
            }

            is AnimateEvent.PaywallResult -> {
                // After a successful purchase the current result is reprocessed. A paywall opened
                // from the zombify flow uses the HALLOWEEN effect, and any other source uses
                // UNSPECIFIED. Outside a Result state nothing happens.
                if (event.isSubscribed) {
                    val result = uiState.value as? AnimateViewState.Result
                    if (result != null) {
                        val effectType = if (event.source == "zombify") EffectType.HALLOWEEN else EffectType.UNSPECIFIED
                        sendEvent(AnimateEvent.StartProcessing(effectType, result.content.processingResult))
                    }
                }
            }

            is AnimateEvent.Replay -> eventChannel.emit(Unit)

            is CloseAnimateEvent -> handleCloseEvent(event, false)

            is AnimateEvent.Retry -> {
                viewModelScope.launch {
                    // Retry reprocesses the stored processing result, but only from a Result
                    // state.
                    val result = uiState.value as? AnimateViewState.Result ?: return@launch
                    sendEvent(AnimateEvent.StartProcessing(EffectType.UNSPECIFIED, result.content.processingResult))
                }
            }

            is AnimateEvent.ShareClicked -> {
                val content = event.content
                viewModelScope.launch {
                    val motion = getMotion()
                    // Switches to the Sharing state with the available share actions, which the
                    // file store supplies, and the current motion.
                    val sharing = AnimateViewState.Sharing(content, motion, fileStore.getShareActions())
                    updateState { sharing }
                }
            }

            is AnimateEvent.CheckAd -> {
                viewModelScope.launch {
                    if (shouldShowAd()) {
                        setEffect { AnimateEffect.ShowAd }
                    }
                }
            }

            is ExitPopupEvent -> handleExitPopupEvent(event)

            AnimateEvent.GetSimilarContent -> handleGetSimilarContent()

            AnimateEvent.Zombify -> handleZombify()

            AnimateEvent.DeleteClip -> {
                // Deleting applies only to a saved clip being viewed. In any other state the event
                // is dropped.
                val clip = (uiState.value as? AnimateViewState.SavedClipResult)?.clip ?: return
                DeleteClipJob(this, clip).run()
            }

            else -> Unit
        }
    }

    /**
     * Writes the onboarding-finished flag before choosing the effect. Subscribers get the
     * onboarding-complete analytics event and finish, while others are sent to the paywall with
     * its flag set to true.
     */
    suspend fun finishOnboarding() {
        val isPremium = billingRepository.isSubscribed()
        preferences.storage.putBoolean(CLIP_SAVED_KEY, true)
        setEffect {
            if (isPremium) {
                analytics.logOnboardingComplete(true, null)
                AnimateEffect.OnboardingFinished
            } else {
                AnimateEffect.Navigate(Screen.Paywall(true))
            }
        }
    }

    /**
     * Rebuilds the navigation arguments from the saved state on each call. The call throws if the
     * "arguments" or "isOnboarding" entries are missing, while searchQuery may be null.
     */
    fun getScreenArguments(): AnimateNavArgs {
        val arguments = savedStateHandle.get<AnimateScreenArguments>("arguments")
            ?: throw RuntimeException("'arguments' argument is mandatory, but was not present!")
        val searchQuery = savedStateHandle.get<String>("searchQuery")
        // Reading the value as Any and casting it with as? means a stored value that is not a
        // Boolean also ends in the exception below.
        val isOnboarding = savedStateHandle.get<Any>("isOnboarding") as? Boolean
            ?: throw RuntimeException("'isOnboarding' argument is not mandatory and not nullable but was not present!")
        return AnimateNavArgs(arguments, searchQuery, isOnboarding)
    }

    /**
     * Resolves the motion in three steps: the cached field first, then the local collection looked
     * up by motion and category id, then a network fetch that is saved locally. Only a failed
     * fetch is logged and rethrown, so callers such as the processing job fail with that error.
     */
    suspend fun getMotion(): FeedCollectionItem.Motion {
        val cachedMotion = motion
        if (cachedMotion != null) {
            return cachedMotion
        }

        val localMotion = collectionRepository.getMotionById(
            getScreenArguments().arguments.motionId(),
            getScreenArguments().categoryId(),
        ).getOrNull()
        if (localMotion != null) {
            motion = localMotion
            return localMotion
        }

        val fetchedMotion = collectionRepository.fetchMotion(null, getScreenArguments().arguments.motionId())
            .getOrElse { error ->
                Logger.logError(error, "can't fetch motion with id: ${getScreenArguments().arguments.motionId()}")
                throw error
            }
        collectionRepository.saveMotion(fetchedMotion)
        motion = fetchedMotion
        return fetchedMotion
    }

    /**
     * Logs the gallery-open event using the category id of the motion itself. It then either
     * navigates back or, if onboarding has not finished, runs finishOnboarding instead.
     */
    suspend fun handleBackFromResult(isOnboarding: Boolean) {
        val motion = getMotion()
        val category = collectionRepository.getCategory(motion.categoryId)
        analytics.logNativeGalleryOpen(
            getScreenArguments().searchQuery,
            ReviveAnalytics.RefaceType.GENERAL,
            category?.let(::CategoryAnalyticProperty),
            MotionAnalyticProperty(motion),
            isOnboarding,
        )
        val isOnboardingFinished = preferences.storage.getBoolean(CLIP_SAVED_KEY, false)
        when {
            isOnboardingFinished -> {
                // Raises the rate-app prompt flag only while the dialog has never been shown.
                val firsTimeShownRateDialog = preferences.storage.getBoolean("rate_app_dialog_shown", false)
                if (firsTimeShownRateDialog.not()) {
                    preferences.storage.putBoolean("rate_app_dialog_predicate", true)
                }
                setEffect {
                    AnimateEffect.NavigateBack
                }
            }

            else -> finishOnboarding()
        }
    }

    /**
     * Decides how to leave the screen. When it is not called from the exit popup, and onboarding
     * is finished while an unsaved Result is shown, the close event is stored in the state, so the
     * UI asks for confirmation instead of leaving.
     */
    suspend fun handleCloseEvent(event: CloseAnimateEvent, fromExitPopup: Boolean) {
        val isOnboardingFinished = preferences.storage.getBoolean(CLIP_SAVED_KEY, false)
        val result = uiState.value as? AnimateViewState.Result
        val isNotSaved = result != null && !result.isSaved

        // An unsaved result asks for confirmation before leaving
        if (!fromExitPopup && isOnboardingFinished && isNotSaved) {
            // The unchecked cast holds because isNotSaved above is true only for a Result state.
            val state = uiState.value as AnimateViewState.Result
            updateState { state.copy(closeAnimateEvent = event) }
            return
        }

        // Close always goes through finishOnboarding, in a new coroutine. Back depends on the
        // state: it cancels a running animation, runs the result-back flow, or simply navigates
        // back.
        if (event is CloseAnimateEvent.Close) {
            viewModelScope.launch {
                finishOnboarding()
            }
        } else if (event is CloseAnimateEvent.Back) {
            val state = uiState.value
            if (state is AnimateViewState.Processing) {
                job?.cancel()
                setEffect { AnimateEffect.NavigateBack }
            } else if (state is AnimateViewState.Result) {
                handleBackFromResult(state.isOnboarding)
            } else if (state is AnimateViewState.Sharing || state == AnimateViewState.Initial) {
                setEffect { AnimateEffect.NavigateBack }
            } else if (state is AnimateViewState.SavedClipResult) {
                setEffect { AnimateEffect.NavigateBack }
            }
        }
    }

    /**
     * Acts only on a Result state. Dismiss clears the pending close event and stays on the screen.
     */
    suspend fun handleExitPopupEvent(event: ExitPopupEvent) {
        val state = uiState.value as? AnimateViewState.Result ?: return
        if (event is ExitPopupEvent.Dismiss) {
            updateState { state.copy(closeAnimateEvent = null) }
            return
        }
        val content = state.content
        if (event is ExitPopupEvent.Save) {
            val action = SaveAction()
            // join waits for the save to finish, so the clip is stored and isSaved is set before
            // the screen closes.
            viewModelScope.launch {
                share(action, content, getMotion())
            }.join()
        }
        // Replays the stored close event with fromExitPopup true, which skips the confirmation
        // check so the screen actually closes.
        val closeEvent = state.closeAnimateEvent ?: return
        handleCloseEvent(closeEvent, true)
    }

    /**
     * Logs the get-yours tap with the persons count and the number of faces used, then asks the UI
     * to switch to the animated content. The effect recipe path is only present when the screen
     * was opened with CircularAnimateArguments.
     */
    suspend fun handleGetSimilarContent() {
        val state = uiState.value as? AnimateViewState.Result ?: return
        val animatedContent = state.content

        val category = collectionRepository.getCategory(getScreenArguments().categoryId())
        // The analytics content source is set before the tap is logged, so this event and later
        // ones carry the new value.
        analytics.savedData.contentSource = 7
        val motion = getMotion()
        val arguments = getScreenArguments().arguments as? CircularAnimateArguments

        analytics.logGetYoursTap(
            state.personsCount,
            animatedContent.count,
            getScreenArguments().searchQuery,
            arguments?.effect?.recipePath(),
            ReviveAnalytics.RefaceType.GENERAL,
            category?.let(::CategoryAnalyticProperty),
            MotionAnalyticProperty(motion),
            state.isOnboarding,
        )

        setEffect {
            AnimateEffect.ApplyContentSwitch(animatedContent)
        }
    }

    /**
     * Logs the content_effect_tap event by hand, through the tracker's event logger. The map is
     * passed through withoutNullValues because entries such as the category or the search query
     * can be null.
     */
    suspend fun handleZombify() {
        val state = uiState.value as? AnimateViewState.Result ?: return
        val category = collectionRepository.getCategory(getScreenArguments().categoryId())
        val animatedContent = state.content
        val motionProperty = MotionAnalyticProperty(getMotion())
        val categoryProperty = category?.let(::CategoryAnalyticProperty)
        val facesFound = animatedContent.processingResult.faces.size
        val facesUsed = animatedContent.count
        val searchQuery = getScreenArguments().searchQuery
        val isCollage = state.content.processingResult.isCollage
        val savedData = analytics.savedData
        analytics.tracker.eventLogger.logEvent(
            "content_effect_tap",
            withoutNullValues(
                mapOf(
                    "session_id" to savedData.sessionId,
                    "content_type" to "animation",
                    "content_source" to contentSourceName(savedData.contentSource),
                    "user_content_source" to savedData.userContentSource?.value,
                    "effect_type" to "zombify",
                    "faces_found" to facesFound,
                    "faces_used" to facesUsed,
                    "content_id" to motionProperty.id,
                    "content_title" to motionProperty.title,
                    "content_hash" to motionProperty.hash,
                    "content_category_id" to categoryProperty?.id,
                    "content_category_title" to categoryProperty?.title,
                    "content_search_query" to searchQuery,
                    "content_labels" to ReviveAnalytics.contentLabels(motionProperty, categoryProperty),
                    "reface_type" to "general",
                    "collage_state" to ReviveAnalytics.collageState(isCollage),
                )
            )
        )
        // Subscribers get the result reprocessed right away with the HALLOWEEN effect, and
        // everyone else goes to the subscription screen. After purchase, processing there follows
        // the PaywallResult branch of handleEvent.
        if (billingRepository.isSubscribed()) {
            sendEvent(AnimateEvent.StartProcessing(EffectType.HALLOWEEN, state.content.processingResult))
        } else {
            setEffect { AnimateEffect.Navigate(Screen.Subscription) }
        }
    }

    /**
     * Builds a new SavedClip with a null first argument, the file path, the height and width of
     * the processing result, the current motion and the current time. It then hands the clip to
     * the repository.
     */
    suspend fun saveClip(content: AnimatedContent) {
        val path = content.file.absolutePath
        val processingResult = content.processingResult
        val clip = SavedClip(
            null,
            path,
            processingResult.height,
            processingResult.width,
            getMotion(),
            System.currentTimeMillis(),
        )
        savedClipsRepository.save(clip)
    }

    companion object {
        /**
         * This preference key stores the onboarding-finished flag that finishOnboarding writes and
         * the back and close handlers read.
         */
        private const val CLIP_SAVED_KEY = "is_onboarding_finished"
    }
}
