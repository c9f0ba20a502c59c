/*
 * Drives the similar-content screen: UI events arrive in handleEvent, which logs analytics and
 * then either replaces the screen state or emits one-off effects for a cover, the see-all list,
 * the paywall or playback. Loading begins with an Idle event sent once at construction. A
 * favourite toggle goes through the use case and, on success, rebuilds the shown categories into a
 * ContentUpdated state. Play and favourite updates change state only while it is DisplayContent,
 * and loading and paywall checks are handed to job objects that receive this ViewModel.
 */
package revive.app.feature.similar.content.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty
import app.billing.BillingRepository
import app.home.navigation.CollectionEvent
import app.home.navigation.CollectionState
import app.presentation.BaseViewModel
import args.ProcessingArgs
import audience.Audience
import collection.CollectionUiModel
import data.SimilarContentRepository
import gq.FavouriteToggleUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.AppLog
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.category.presentation.logContentTap
import revive.app.feature.category.presentation.logGeneralPlayTap
import revive.app.feature.home.domain.model.FeedCollectionItem

/**
 * ViewModel for Similar Content screen
 */
class SimilarContentViewModel(
    val repository: SimilarContentRepository,
    val billingRepository: BillingRepository,
    private val analytics: ReviveAnalytics,
    private val savedStateHandle: SavedStateHandle,
    private val favouriteToggleUseCase: FavouriteToggleUseCase
) : BaseViewModel<CollectionState, CollectionEvent, CollectionEffect>(CollectionState.Idle) {

    init {
        // Idle is the event that handleEvent answers by starting the collections load, so sending
        // it here triggers the first load without the screen asking.
        viewModelScope.launch { sendEvent(CollectionEvent.Idle) }
    }

    override suspend fun handleEvent(event: CollectionEvent) {
        when (event) {
            // Launched rather than awaited, so handleEvent returns at once and later events are
            // not held up while the collections load.
            CollectionEvent.Idle -> viewModelScope.launch { LoadLayoutCollectionsJob() }
            is CollectionEvent.OnMotionClicked -> handleMotionClick(event)
            is CollectionEvent.OnPlayClicked -> {
                analytics.logGeneralPlayTap(
                    MotionAnalyticProperty(event.action.motion),
                    CategoryAnalyticProperty(event.category)
                )
                (state.value as? CollectionState.DisplayContent)?.also { displayContent ->
                    updateState { CollectionState.CurrentlyPlayingUpdate(displayContent, event.action) }
                }
            }

            is CollectionEvent.AddToFavouriteClicked -> handleAddToFavouriteClick(event)
            is CollectionEvent.OnCoverClicked -> {
                analytics.logPageOpen(
                    "category",
                    CategoryAnalyticProperty(
                        event.cover.id,
                        event.cover.title,
                        event.cover.audience == Audience.BRO,
                        false
                    )
                )
                setEffect { CollectionEffect.CoverClickEffect(event, this) }
            }

            is CollectionEvent.OnSeeAllClicked -> {
                analytics.logPageOpen(
                    "see_all", CategoryAnalyticProperty(event.category)
                )
                setEffect { CollectionEffect.SeeAllEffect(event, this) }
            }

            is CollectionEvent.OnSubscriptionResult -> {
                if (event.didUserSubscribed) {
                }
            }
        }
    }

    val processingArgs: ProcessingArgs
        get() {
            return ProcessingArgs(
                processingResultId = savedStateHandle.get<String>("processingResultId")
                    ?: throw RuntimeException("'processingResultId' argument is mandatory, but was not present!")
            )
        }

    private suspend fun handleAddToFavouriteClick(event: CollectionEvent.AddToFavouriteClicked) {
        val (category, action) = event

        // Nothing below runs unless the toggle succeeds; isFav is the motion's favourite flag
        // after the toggle.
        favouriteToggleUseCase(action.motion)
            .onSuccess { isFav ->
                val categoryAnalyticsProp = CategoryAnalyticProperty(category)
                val motionAnalyticsProp = MotionAnalyticProperty(action.motion)
                analytics.logFavoritesAddTap(
                    null,
                    categoryAnalyticsProp,
                    motionAnalyticsProp,
                    isFav
                )

                (state.value as? CollectionState.DisplayContent)?.also { displayContent ->
                    buildList {
                        // Builds a fresh category list in the same order, so each category is
                        // kept, changed or dropped.
                        for (categoryInList in displayContent.categories) {
                            // when checks its branches in order, so a motion whose collectionId is
                            // -1 is handled by the first branch only.
                            val updatedCategory: CollectionUiModel? = when (categoryInList.id) {
                                // Favourites collection: add or remove the toggled motion
                                -1L -> {
                                    if (isFav) {
                                        val newItem =
                                            action.motion.copy(
                                                isFavourite = true,
                                            )
                                        // The new favourite goes at the end of the list, with its
                                        // flag forced to true.
                                        categoryInList.copy(items = categoryInList.items + listOf(newItem))
                                    } else {
                                        val updatedItems =
                                            categoryInList.items.filter {
                                                it.id != action.motion.id
                                            }

                                        // A category that loses its last item is dropped. With
                                        // items [A, B], removing B leaves [A]; with only [A],
                                        // removing A leaves none and the category disappears.
                                        if (updatedItems.isEmpty()) {
                                            null
                                        } else {
                                            categoryInList.copy(items = updatedItems)
                                        }
                                    }
                                }

                                -2L,
                                action.motion.collectionId -> {
                                    // Every item in these categories must be a
                                    // FeedCollectionItem.Motion, since the cast throws for any
                                    // other type.
                                    val updatedItems =
                                        categoryInList.items.map { item ->
                                            item as FeedCollectionItem.Motion
                                            // Both the id and the collectionId must match, so the
                                            // same motion id in another collection keeps its old
                                            // flag.
                                            if (item.id == action.motion.id
                                                && item.collectionId == action.motion.collectionId
                                            ) {
                                                item.copy(
                                                    isFavourite = isFav
                                                )
                                            } else {
                                                item
                                            }
                                        }

                                    categoryInList.copy(items = updatedItems)
                                }

                                else -> categoryInList
                            }
                            updatedCategory?.let { add(it) }
                        }
                    }.also { updatedCategories ->
                        updateState {
                            // The previous DisplayContent is passed along with the new list.
                            CollectionState.ContentUpdated(
                                previousState = displayContent,
                                newCategories = updatedCategories
                            )
                        }
                    }
                }
            }
            .onFailure { err ->
                analytics.logGeneralError(err)
                // On failure the state is left unchanged, and the error is only reported and
                // logged.
                AppLog.d(err, "toggleFavourites: id = ${action.motion.id}")
            }
    }

    private suspend fun LoadLayoutCollectionsJob() = similar.content.ui.LoadLayoutCollectionsJob(this)()

    private suspend fun CoroutineScope.ShouldShowPaywallJob(contentId: Long) =
        similar.content.ui.ShouldShowPaywallJob(this, this@SimilarContentViewModel, contentId)()

    private suspend fun handleMotionClick(event: CollectionEvent.OnMotionClicked) {
        val category = event.category
        val action = event.action
        // Set before the tap is logged, so the content-tap event carries this category's title as
        // its source.
        analytics.savedData.sourceDetailed = category.title
        analytics.logContentTap(
            MotionAnalyticProperty(action.motion),
            CategoryAnalyticProperty(category)
        )

        // coroutineScope suspends until the paywall check finishes, so exactly one of the two
        // effects below follows each tap.
        val shouldShowPayWall = coroutineScope { ShouldShowPaywallJob(action.motion.collectionId) }

        if (shouldShowPayWall) {
            // The paywall effect carries no motion, so the tapped action is not passed on when the
            // paywall is shown.
            setEffect { CollectionEffect.ShowPaywallEffect }
        } else {
            setEffect { CollectionEffect.PlayMotionEffect(action, this) }
        }
    }
}
