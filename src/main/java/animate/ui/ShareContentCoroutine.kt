/*
 * Handles sharing a clip: it logs the share tap with motion, category, placement, interval, mute
 * state and share target, then asks the view model to save the clip file for that target.
 */
package animate.ui

import animate.model.AnimatedContent
import app.analytics3.CategoryAnalyticProperty
import app.analytics3.MotionAnalyticProperty
import app.settings.sections.SettingsSection
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.presentation.AnimateViewModel
import revive.app.feature.animate.presentation.model.CircularAnimateArguments

public suspend fun ShareContentCoroutine(viewModel: AnimateViewModel, content: AnimatedContent, target: SettingsSection): Unit {
    val category = viewModel.collectionRepository.getCollectionItem(viewModel.screenArguments.id)
    val motion = viewModel.getMotion()
    // intervalSeconds is the number of clip segments, so a clip with 3 segments logs 3.
    viewModel.analytics.logRefaceShareTap(
        motion = MotionAnalyticProperty(motion),
        category = category?.let { CategoryAnalyticProperty(it) },
        placementId = viewModel.screenArguments.args.let { it as? CircularAnimateArguments }?.effect?.code(),
        intervalSeconds = content.clip.segments.size,
        intervalStartSeconds = content.startSeconds,
        shareTarget = target,
        searchQuery = viewModel.screenArguments.searchQuery,
        refaceType = ReviveAnalytics.RefaceType.GENERAL,
        isMuted = content.clip.isMuted,
    )
    // Saving starts only after logging returns, and it reuses the same motion that was logged.
    viewModel.saveClipFile(shareTarget = target, content = content, motion = motion)
}
