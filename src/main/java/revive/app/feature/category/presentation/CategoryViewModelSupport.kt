package revive.app.feature.category.presentation

import app.billing.BillingRepository
import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState
import app.presentation.BaseViewModel
import collection.CollectionUiModel
import home.collection.repository.CollectionRepository
import mvi.UiEffect
import paging.CollectionItemsPage
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.category.presentation.model.CollectionStartSource
import revive.app.feature.core.data.model.CollectionLoadStrategy
import revive.app.feature.home.domain.model.FeedCollectionItem
import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty

/** The names the category view model reads its contract, repository and analytics by. */
fun <F : UiEffect> BaseViewModel<*, *, F>.sendEffect(builder: () -> F) = setEffect(builder)

suspend fun BillingRepository.isProUser() = isSubscribed()

/**
 * The tabs: the opened collection first (the page the screen opens on), then the feed's other
 * motion collections (a failed read gives none).
 */
suspend fun CollectionRepository.getCollections(source: CollectionStartSource): List<CollectionUiModel> {
    val feed = loadCollections().getOrDefault(emptyList()).filter { c -> c.items.all { it is FeedCollectionItem.Motion } }
    val opened = (source as CollectionStartSource.Collection).collectionId
    return listOfNotNull(feed.firstOrNull { it.id == opened } ?: getCategory(opened)) + feed.filter { it.id != opened }
}

/** One page of a collection's motions from the backend; an empty cursor is the end of the list. */
suspend fun CollectionRepository.getMotions(collectionId: Long, cursor: String?) =
    if (cursor == "") Result.success(CollectionItemsPage(emptyList<FeedCollectionItem.Motion>(), null)) else loadCollection(CollectionLoadStrategy.Remotely(PAGE_SIZE, collectionId, cursor, saveToCache = false)).map { page ->
        CollectionItemsPage(page.items.filterIsInstance<FeedCollectionItem.Motion>(), page.cursor?.takeIf { it.isNotEmpty() })
    }

private const val PAGE_SIZE = 20

val <T> CollectionItemsPage<T>.nextCursor: String? get() = nextPage

fun CollectionUiModel.copy(motions: List<FeedCollectionItem>, nextCursor: String?) = copy(items = motions, cursor = nextCursor)

fun CollectionUiState.Content.copy(timestamp: Long) = copy(selectedCategoryId = timestamp)

fun CollectionUiState.Content.copy(hasUserPro: Boolean) = copy(isProUser = hasUserPro)

fun CollectionItem.Content.withItems(items: List<FeedCollectionItem.Motion>) = copy(items = items)

fun ReviveAnalytics.logContentTap(motion: MotionAnalyticProperty, category: CategoryAnalyticProperty?) =
    ReviveAnalytics.logContentTap(this, motion, category)

fun ReviveAnalytics.logGeneralPlayTap(motion: MotionAnalyticProperty, category: CategoryAnalyticProperty?) =
    ReviveAnalytics.logGeneralPlayTap(this, motion, category)
