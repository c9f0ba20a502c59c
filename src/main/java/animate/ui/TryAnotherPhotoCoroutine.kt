/*
 * Handles the try-another-photo tap: it tracks profile_saved_clips_another_photo_tap with the same
 * content parameters as the dots tap, then emits a TryAnotherPhoto effect carrying the motion.
 */
package animate.ui

import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.presentation.AnimateViewModel

public suspend fun TryAnotherPhotoCoroutine(viewModel: AnimateViewModel): Unit {
    // A null collection item leaves both category properties null, and the null category also
    // reaches toContentTags.
    val category = viewModel.collectionRepository.getCollectionItem(viewModel.screenArguments.id)
    // The motion is read once here and is shared by the tracked event and the emitted effect.
    val motion = viewModel.getMotion()
    val analytics = viewModel.analytics
    val motionProperty = MotionAnalyticProperty(motion)
    val categoryProperty = category?.let { CategoryAnalyticProperty(it) }
    val searchQuery = viewModel.screenArguments.searchQuery
    // Same params as content_dots_tap except the event name. content_hash is the video id.
    analytics.tracker.primarySenders.track(
        eventName = "profile_saved_clips_another_photo_tap",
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
                "content_labels",
                ReviveAnalytics.toContentTags(
                    motion = motionProperty,
                    category = categoryProperty,
                )
            ),
        ).toStringMap()
    )
    // The effect is set only after track returns, so it always follows the analytics call.
    viewModel.setEffect { AnimateViewModel.Effect.TryAnotherPhoto(motion = motion) }
}
