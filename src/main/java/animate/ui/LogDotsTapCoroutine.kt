/*
 * Sends a content_dots_tap analytics event for the current motion. It gathers the collection item,
 * the motion and the search query from the view model, builds a parameter map and passes it to the
 * primary senders.
 */
package animate.ui

import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.presentation.AnimateViewModel

public suspend fun LogDotsTapCoroutine(viewModel: AnimateViewModel): Unit {
    // The collection lookup can return null; then content_category_id and content_category_title
    // are both null, and toContentTags receives a null category.
    val category = viewModel.collectionRepository.getCollectionItem(viewModel.screenArguments.id)
    val analytics = viewModel.analytics
    val motionProperty = MotionAnalyticProperty(viewModel.getMotion())
    val categoryProperty = category?.let { CategoryAnalyticProperty(it) }
    val searchQuery = viewModel.screenArguments.searchQuery
    // content_hash is the video id. The map goes through toStringMap before it is tracked.
    analytics.tracker.primarySenders.track(
        eventName = "content_dots_tap",
        params = mapOf(
            Pair("session_id", analytics.savedData.sessionId),
            Pair("content_type", "animation"),
            Pair("content_source", ContentSourceMapper.map(analytics.savedData.contentSource)),
            Pair("content_id", motionProperty.id),
            Pair("content_title", motionProperty.title),
            Pair("content_hash", motionProperty.videoId),
            Pair("content_category_id", categoryProperty?.id),
            Pair("content_category_title", categoryProperty?.title),
            Pair("content_search_query", searchQuery),
            Pair(
                "content_labels", ReviveAnalytics.toContentTags(
                    motion = motionProperty,
                    category = categoryProperty)
            ),
        ).toStringMap()
    )
}
