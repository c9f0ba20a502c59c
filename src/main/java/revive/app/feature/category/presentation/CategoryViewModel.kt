/*
 * Runs a screen of motion collections. It reads navigation arguments from saved state, turns each
 * action into a state update or a one-off effect, and loads collection pages on demand. Collection
 * models are cached by id in collectionsById, and each collection gets one paginator whose page
 * callback appends new motions back into that cache. displayCategories maps the cache-derived
 * models to UI items and starts loading for empty ones. The loader helpers receive the view model
 * itself, which is why several members are internal. getCollectionById requires the id to be
 * cached, so clicks and page loads assume their collection was stored first.
 */
package revive.app.feature.category.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.presentation.BaseViewModel
import app.billing.BillingRepository
import app.collection.ui.CollectionAction
import categoryui.CollectionEffect
import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState
import collection.CollectionUiModel
import collection.MotionAction.MotionClickAction
import gq.FavouriteToggleUseCase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.AppLog
import motions.replaceMotion
import navargs.CollectionArguments
import pagination.Paginator
import pagination.PaginatorConfig
import repository.CollectionRepository
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.category.presentation.model.CollectionStartSource
import revive.app.feature.home.domain.model.FeedCollectionItem
import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty
import app.category.loading.CollectionMotionsErrorHandler
import app.category.loading.CollectionMotionsUpdater
import app.category.loading.LoadNextPageContinuation
import app.category.loading.MotionPaginatorCoroutine
import app.category.loading.ScreenEnterLoader

class CategoryViewModel(
    internal val collectionRepository: CollectionRepository,
    private val billingRepository: BillingRepository,
    internal val analytics: ReviveAnalytics,
    private val favouriteToggler: FavouriteToggleUseCase,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<CollectionUiState, CollectionAction, CollectionEffect>(CollectionUiState.Initial) {

    // Navigation arguments of the screen, read from the saved state
    internal val collectionArguments: CollectionArguments = run {
        // Construction fails with a RuntimeException when the source is missing, so the screen
        // cannot start without it.
        val source = savedStateHandle.get<CollectionStartSource>("source")
            ?: throw RuntimeException("'source' argument is mandatory, but was not present!")
        // The cursor may be absent and stays null in the arguments.
        val cursor = savedStateHandle.get<String>("cursor")
        // The value is read as Any and cast with as?, so a value that is present but not a Boolean
        // fails the same way as a missing one.
        val isFromSimilarContent = savedStateHandle.get<Any>("isFromSimilarContent") as? Boolean
            ?: throw RuntimeException("'isFromSimilarContent' argument is mandatory, but was not present!")
        // Only the similar-content click path uses this id, and that path does nothing when it is
        // null.
        val processingResultId = savedStateHandle.get<String>("processingResultId")
        CollectionArguments(source, cursor, isFromSimilarContent, processingResultId)
    }

    /**
     * Cache of collection models keyed by id; getCollectionById throws for ids not stored here,
     * and pager page callbacks replace entries with extended copies.
     */
    internal val collectionsById = mutableMapOf<Long, CollectionUiModel>()

    /**
     * One paginator per collection id, created lazily and never removed here, so its paging
     * position survives repeated load requests.
     */
    private val collectionFlowsById = mutableMapOf<Long, Paginator<*, *>>()

    /** The effects under the name the screen collects them by. */
    val effects = effectFlow

    /**
     * Actions not listed fall to the else branch and are ignored.
     */
    override suspend fun handleIntent(action: CollectionAction) {
        when (action) {
            is CollectionAction.Initialize -> initialize()
            is CollectionAction.UnlockClick -> handleUnlockEvent(action)
            is CollectionAction.LoadNextPage -> loadNextPage(collectionId = action.collectionId)
            is CollectionAction.OnMotionClicked -> handleMotionClick(action.action)
            is CollectionAction.OnPlayClicked -> handlePlayClick(action.action)
            is CollectionAction.AddToFavouriteClicked -> handleAddToFavouriteClick(action.action.motion)
            is CollectionAction.CategoriesScrolled -> handleCategoriesScrolled(position = action.toPosition)
            is CollectionAction.OnSubscriptionResult -> handleMayHaveSubscribed(mayHaveSubscribed = action.didUserSubscribed)
           else -> {}
        }
    }

    private fun initialize() {
        val currentState = state.value

        // Loading starts only from the Initial state, so a repeated Initialize after content or
        // loading state is set does not reload.
        if (currentState is CollectionUiState.Initial) {
            val source = collectionArguments.source
            viewModelScope.launch {
                ScreenEnterLoader(this@CategoryViewModel, source)(this)
            }
        }
    }

    private fun handleCategoriesScrolled(position: Int) {
        // Negative positions are ignored; any other position indexes collectionStates directly and
        // must be within its bounds.
        if (position >= 0) {
            val currentState = state.value as? CollectionUiState.Content ?: return
            val targetCollection = currentState.collectionStates[position]
            val targetCollectionId = targetCollection.id

            setState {
                // The id of the scrolled-to collection is stored in the timestamp field.
                currentState.copy(timestamp = targetCollectionId)
            }
        }
    }

    private fun handleUnlockEvent(action: CollectionAction.UnlockClick) {
        sendEffect {
            CollectionEffect.NavigateToSubscription(leadSaleScreenType = action.source)
        }
    }

    /**
     * Each request launches its own coroutine, and the continuation gets the view model so it can
     * reach the cache and pagers.
     */
    private fun loadNextPage(collectionId: Long) {
        viewModelScope.launch {
            LoadNextPageContinuation(this@CategoryViewModel, collectionId)()
        }
    }

    internal fun getOrCreatePager(collection: CollectionUiModel): Paginator<*, *> {
        // getOrPut means only the first call for an id builds a pager; later calls return that
        // pager whatever collection instance is passed.
        return collectionFlowsById.getOrPut(collection.id) {
            // The cached model is read instead of the argument, so paging starts from the cache's
            // nextCursor and throws if the id is not cached.
            val collectionActual = getCollectionById(collection.id)

            Paginator(
                collectionActual.nextCursor,
                { nextKey -> MotionPaginatorCoroutine(this, collectionActual, nextKey) },
                { page -> page.nextCursor },
                { error ->
                    analytics.logGeneralError(error)
                    // Errors are logged to analytics before the error handler gets the collection
                    // as it was when the pager was built.
                    CollectionMotionsErrorHandler(collectionActual, this)(error)
                },
                { page ->
                    // The page on screen takes the page first: the updater finds duplicates against the cache.
                    CollectionMotionsUpdater(this, collectionActual)(page, page.nextPage)
                    // The entry is read again after the updater runs, so the copy builds on the
                    // current cache rather than the captured model. For example, 20 cached motions
                    // plus a page of 10 give 30, and nextCursor becomes the page's cursor.
                    val loadedCollection = getCollectionById(collectionActual.id)
                    collectionsById[loadedCollection.id] = loadedCollection.copy(
                        motions = loadedCollection.motions + page.items,
                        nextCursor = page.nextCursor,
                    )
                },
                PaginatorConfig.Default,
            )
        }
    }

    /**
     * The timestamp value becomes selectedCategoryId in the new state.
     */
    internal suspend fun displayCategories(collections: List<CollectionUiModel>, timestamp: Long) {
        // Pro status is queried again on every display.
        val hasUserPro = billingRepository.isProUser()
        val uiStates = collections.map { it.toUiItem() }

        val newState = CollectionUiState.Content(
            isProUser = hasUserPro,
            selectedCategoryId = timestamp,
            displayCloseButton = collectionArguments.isFromSimilarContent,
            collectionStates = uiStates,
        )
        setState { newState }
        // Collections without motions map to Loading items, so this is true exactly when some
        // collection is still empty.
        val hasAnyCollectionPartiallyLoaded = uiStates.any { it is CollectionItem.Loading }

        if (hasAnyCollectionPartiallyLoaded) {
            // coroutineScope waits for every launched load, so this function returns only after
            // all of them finish, while the loads themselves run concurrently.
            coroutineScope {
                // Iterates the whole cache rather than the passed list, so any cached collection
                // with no motions gets a load.
                collectionsById.values
                    .filter { it.motions.isEmpty() }
                    .forEach { collection ->
                        launch { getOrCreatePager(collection).loadNext() }
                    }
            }
        }
    }

    private fun CollectionUiModel.toUiItem(): CollectionItem {
        // An empty collection is shown as a placeholder with id, title and pro flag only.
        return if (motions.isEmpty()) {
            CollectionItem.Loading(id, title, isPro)
        } else {
            val feedItems = motions.filterIsInstance<FeedCollectionItem.Motion>()
            // Only Motion feed items are kept; more pages are signalled only for a non-empty
            // cursor, so both null and "" give false.
            CollectionItem.Content(id, isPro, !nextCursor.isNullOrEmpty(), title, feedItems)
        }
    }

    private suspend fun handleMotionClick(action: MotionClickAction) {
        val motion = action.motion
        val position = action.position

        // Screens opened from similar content send motion clicks down a separate path.
        if (collectionArguments.isFromSimilarContent) {
            handleSimilarMotionClick(motion)
        } else {
            val collection = getCollectionById(motion.collectionId)
            val collectionTitle = collection.title

            // The collection title is stored as the detailed source before the tap is logged.
            analytics.savedData.sourceDetailed = collectionTitle

            analytics.logContentTap(
                MotionAnalyticProperty(motion),
                CategoryAnalyticProperty(collection),
            )

            sendEffect {
                CollectionEffect.NavigateToCarousel(collection, position)
            }
        }
    }

    private suspend fun handleSimilarMotionClick(motion: FeedCollectionItem.Motion) {
        // Without a processing result id the click is dropped before any analytics or navigation.
        val processingResultId = collectionArguments.processingResultId ?: return
        val collectionOfThisMotion = getCollectionById(motion.collectionId)

        analytics.savedData.sourceDetailed = collectionOfThisMotion.title
        analytics.logContentTap(
            MotionAnalyticProperty(motion),
            CategoryAnalyticProperty(collectionOfThisMotion),
        )

        // Premium is required only when the motion's collection is pro and the user is not a pro
        // user.
        val shouldGoPremium = coroutineScope {
            getCollectionById(motion.collectionId).isPro && !billingRepository.isProUser()
        }

        if (shouldGoPremium) {
            // The factory object serves as the effect producer and yields the subscription effect
            // for the Yearly type.
            sendEffect(CategoryViewModelStateFactory)
        } else {
            sendEffect {
                CollectionEffect.NavigateToSimilarMotion(motion, processingResultId)
            }
        }
    }

    internal fun getCollectionById(collectionId: Long): CollectionUiModel {
        // Throws NullPointerException when the id has not been cached.
        return collectionsById[collectionId]!!
    }

    private fun handlePlayClick(action: MotionClickAction) {
        val motion = action.motion
        val collection = getCollectionById(motion.collectionId)

        analytics.logGeneralPlayTap(
            MotionAnalyticProperty(motion),
            CategoryAnalyticProperty(collection),
        )

        // The play tap is logged even when the state is not Content, and only then is the method
        // left.
        val currentState = state.value as? CollectionUiState.Content ?: return
        // replaceMotion runs on every loaded collection, not just the motion's own, and Loading
        // items pass through unchanged.
        val updatedCategories = currentState.collectionStates.map { collectionState ->
            when {
                collectionState is CollectionItem.Content -> {
                    val updatedMotions = collectionState.items.replaceMotion(motion)

                    collectionState.withItems(
                        items = updatedMotions,
                    )
                }
                else -> collectionState
            }
        }

        val newState = currentState.copy(
            collectionStates = updatedCategories,
        )

        setState { newState }
    }

    private suspend fun handleAddToFavouriteClick(motion: FeedCollectionItem.Motion) {
        // The toggle returns a Result: success updates analytics and state, and failure is only
        // logged.
        val isFavouredState = favouriteToggler(motion)

        isFavouredState.getOrNull()?.let { isFavoured ->
            val collection = getCollectionById(motion.collectionId)
            analytics.logFavoritesAddTap(
                null,
                CategoryAnalyticProperty(collection),
                MotionAnalyticProperty(motion),
                isFavoured,
            )

            // A non-Content state leaves the method after the tap is logged, with no state change.
            val currentState = state.value as? CollectionUiState.Content ?: return

            val updatedCategories = currentState.collectionStates.map { currentCollection ->
                when {
                    // Only the loaded collection that owns the motion is rebuilt.
                    currentCollection is CollectionItem.Content && currentCollection.id == motion.collectionId -> {
                        val updatedMotions = currentCollection.items.map { actualMotion ->
                            when {
                                // Motions are matched by id, so the flag is set on every item that
                                // shares the id.
                                actualMotion.id == motion.id -> {
                                    actualMotion.copy(isFavourite = isFavoured)
                                }

                                else -> actualMotion
                            }
                        }

                        currentCollection.withItems(
                            items = updatedMotions
                        )
                    }

                    else -> currentCollection
                }
            }

            val newState = currentState.copy(collectionStates = updatedCategories)
            setState { newState }
        }

        // A failed toggle leaves the UI state untouched and only reports the exception.
        isFavouredState.exceptionOrNull()?.let { exception ->
            analytics.logGeneralError(exception)
            AppLog.d(exception, "toggleFavourites: id = ${motion.id}")
        }
    }

    private fun handleMayHaveSubscribed(mayHaveSubscribed: Boolean) {
        // A false result also sets isProUser to false, even if it was true before.
        val currentState = state.value as? CollectionUiState.Content ?: return

        setState {
            currentState.copy(isProUser = mayHaveSubscribed)
        }
    }

}
