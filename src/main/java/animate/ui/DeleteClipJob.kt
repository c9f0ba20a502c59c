/*
 * Deletes the saved clip shown on screen. It first logs a profile_content_delete_tap event
 * describing the clip's motion, category and search query. It then removes the clip by its video
 * URL and navigates back.
 */
package animate.ui

import contract.AnimateEffect
import revive.app.feature.profile.clips.domain.model.SavedClip as ClipContent
import app.analytics3.CategoryAnalyticProperty as AnalyticsCategory
import app.analytics3.MotionAnalyticProperty as AnalyticsContent
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.presentation.AnimateViewModel
import mapping.contentSourceName
import utils.filterNotNullValues

internal class DeleteClipJob(
    private val viewModel: AnimateViewModel,
    private val content: ClipContent,
) {
    suspend fun run() {
        val category = viewModel.collectionRepository.getCategory(viewModel.getScreenArguments().categoryId())
        val analytics = viewModel.analytics
        val motion = viewModel.getMotion()
        val analyticsContent = AnalyticsContent(motion)
        // The category can be absent, in which case its id and title in the event are null.
        val analyticsCategory = if (category != null) AnalyticsCategory(category) else null
        val searchQuery = viewModel.getScreenArguments().searchQuery
        val savedData = analytics.savedData
        // filterNotNullValues drops null entries, such as a missing category or search query, so
        // only known properties are sent.
        analytics.tracker.eventLogger.logEvent(
            "profile_content_delete_tap",
            mapOf(
                "session_id" to savedData.sessionId,
                "content_type" to "animation",
                "content_source" to contentSourceName(savedData.contentSource),
                "content_id" to analyticsContent.id,
                "content_title" to analyticsContent.title,
                "content_hash" to analyticsContent.videoId,
                "content_category_id" to analyticsCategory?.id,
                "content_category_title" to analyticsCategory?.title,
                "content_search_query" to searchQuery,
                "content_labels" to ReviveAnalytics.contentLabels(analyticsContent, analyticsCategory),
            ).filterNotNullValues()
        )
        // Deletion happens after logging, so the event is recorded even if the delete then fails;
        // navigating back follows only a completed delete.
        viewModel.savedClipsRepository.deleteByUrl(content.videoUrl)
        viewModel.setEffect { AnimateEffect.NavigateBack }
    }
}
