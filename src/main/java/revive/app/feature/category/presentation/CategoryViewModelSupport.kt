/*
 * These are thin extensions that forward to existing members under other names. They cover sending
 * effects, the subscription check and a page's cursor. They also cover renamed copies of UI models
 * and two analytics calls.
 */
package revive.app.feature.category.presentation

import app.billing.BillingRepository
import app.collection.ui.CollectionItem
import app.collection.ui.CollectionUiState
import app.presentation.BaseViewModel
import collection.CollectionUiModel
import mvi.UiEffect
import paging.CollectionItemsPage
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem
import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty

/** The names the category view model reads its contract, repository and analytics by. */
fun <F : UiEffect> BaseViewModel<*, *, F>.sendEffect(builder: () -> F) = setEffect(builder)

/**
 * Pro status is the subscription status and nothing more.
 */
suspend fun BillingRepository.isProUser() = isSubscribed()

val <T> CollectionItemsPage<T>.nextCursor: String? get() = nextPage

/**
 * The motions become the items and nextCursor becomes the cursor.
 */
fun CollectionUiModel.copy(motions: List<FeedCollectionItem>, nextCursor: String?) = copy(items = motions, cursor = nextCursor)

/**
 * The value passed as timestamp is stored in selectedCategoryId, and nothing else changes.
 */
fun CollectionUiState.Content.copy(timestamp: Long) = copy(selectedCategoryId = timestamp)

fun CollectionItem.Content.withItems(items: List<FeedCollectionItem.Motion>) = copy(items = items)

/**
 * This passes the receiver as the first argument to the companion's logContentTap. The category
 * may be null.
 */
fun ReviveAnalytics.logContentTap(motion: MotionAnalyticProperty, category: CategoryAnalyticProperty?) =
    ReviveAnalytics.logContentTap(this, motion, category)

fun ReviveAnalytics.logGeneralPlayTap(motion: MotionAnalyticProperty, category: CategoryAnalyticProperty?) =
    ReviveAnalytics.logGeneralPlayTap(this, motion, category)
