/*
 * Runs one animation request from start to finish. It first decides whether an ad is shown and
 * starts waiting for it in a parallel coroutine. It then maps the selected persons to motion
 * actors and calls the animate use case. Finally it records analytics and either stores the result
 * in view state or emits an error effect. The ad waiter is launched in the caller's scope before
 * the use case runs and is joined only after the use case returns, so the ad and the generation
 * overlap.
 */
package animate.ui

import contract.AnimateEffect
import domain.AnimatePhoto
import app.entity.MotionEffect
import events.AnalyticsCategory
import events.AnalyticsContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.presentation.AnimateViewModel
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.preview.presentation.model.ProcessingResult
import utils.filterNotNullValues

class AnimateJob(
    private val viewModel: AnimateViewModel,
    private val selectedResult: ProcessingResult,
    private val asset: MotionEffect?,
) {
    suspend fun run(scope: CoroutineScope) {
        val showAd = viewModel.shouldShowAd()
        viewModel.updateState { copy(showAd = showAd) }
        // This is launched in the caller's scope so the ad wait runs alongside the use case; when
        // no ad is shown, the job completes at once.
        val adDisplayedJob = scope.launch {
            AdDisplayWaiter(
                viewModel = viewModel,
                showAd = showAd
            ).run()
        }

        // Only persons with a Selected order count toward the selected total that is reported to
        // analytics and kept in state.
        val selectedPersons = selectedResult.persons
            .filter { it.actorOrder is ActorOrder.Selected }

        val motion = viewModel.getMotion()
        viewModel.trackAnimateStarted(
            selectedResult.persons.size,
            selectedPersons.size,
            selectedResult.isEnhanced,
        )

        // This builds a map from person id to actor id. Because the filter keeps only Selected
        // persons, the None branch is not reached here. For example, index 1 on a motion with two
        // actors maps to the second actor's id, while index 5 gives null and that person is
        // dropped by filterNotNullValues.
        val actors = selectedResult.persons
            .filter { it.actorOrder is ActorOrder.Selected }
            .associate { person ->
                val actor = when (val order = person.actorOrder) {
                    ActorOrder.None -> {
                        motion.actors.firstOrNull()
                    }
                    is ActorOrder.Selected -> {
                        motion.actors.getOrNull(order.index)
                    }
                }
                person.id to actor?.id
            }
            .filterNotNullValues()
        // With no usable actor there is nothing to animate, so an error effect is shown and the
        // use case is never called.
        if (actors.isEmpty()) {
            val error = ReviveError.GeneralError(
                error = IllegalArgumentException(
                    "Could not fetch motion actors for motion ${motion.name}::${motion.id}"
                )
            )
            viewModel.setEffect { AnimateEffect.ShowError(error) }
            return
        }

        // The watermark is applied only when both the cached state and the repository report the
        // user as not premium.
        val withWatermark =
            !viewModel.currentState.isPremium && !viewModel.subscriptionRepository.isPremium()
        val params = AnimatePhoto.Params(
            selectedResult.image,
            motion.videoUrl,
            asset,
            actors,
            withWatermark,
        )
        // Generation time runs from here to the success branch, so it also includes any ad wait
        // and the 300 ms pause below.
        val animateInitiatedTimeMs = System.currentTimeMillis()
        val result = viewModel.animateUseCase.execute(params)

        // Let a running ad finish before the result is shown.
        if (!adDisplayedJob.isCompleted) {
            adDisplayedJob.join()
            // This short pause after the ad comes before the result or error is shown; it is
            // skipped when the ad job had already completed.
            delay(300L)
        }

        result.onSuccess { animateResult ->
            viewModel.motionHistoryRepository.add(motion)
            val category = viewModel.categoryRepository.getCategory(motion.id)
            val content = AnalyticsContent(motion)
            val analyticsCategory = if (category != null) AnalyticsCategory(category) else null
            viewModel.analytics.trackGenerationTime(
                System.currentTimeMillis() - animateInitiatedTimeMs,
                "animation",
                content,
                analyticsCategory,
                selectedResult.persons.size,
                selectedPersons.size,
                viewModel.currentState.searchQuery,
                ReviveAnalytics.GenerationType.GENERAL,
                asset?.name,
                selectedResult.isEnhanced,
                null,
            )
            viewModel.analytics.trackAnimateSuccess(
                selectedResult.persons.size,
                selectedPersons.size,
                viewModel.currentState.searchQuery,
                asset?.name,
                ReviveAnalytics.GenerationType.GENERAL,
                analyticsCategory,
                content,
                selectedResult.isEnhanced,
            )
            val preferences = viewModel.preferences
            // The stored count of successful animations is raised by one, reading the current
            // value first.
            preferences.putLong(
                "successful_animate_count",
                preferences.getLong("successful_animate_count") + 1L
            )
            // The result, its processing input, the selected persons, the watermark flag and the
            // motion are stored in a single state update.
            viewModel.updateState {
                copy(
                    animateResult = animateResult,
                    processingResult = selectedResult,
                    selectedPersons = selectedPersons,
                    withWatermark = withWatermark,
                    motion = motion,
                )
            }
        }.onFailure { throwable ->
            val error = throwable as? ReviveError ?: ReviveError.GeneralError()
            // Any throwable that is not a ReviveError was replaced by a GeneralError above, so
            // failure tracking and the error effect always receive a ReviveError.
            viewModel.trackAnimateFailed(
                motion,
                asset?.name,
                error,
                selectedResult.persons.size,
                selectedPersons.size,
                selectedResult.isEnhanced,
                animateInitiatedTimeMs,
            )
            viewModel.setEffect { AnimateEffect.ShowError(error) }
        }
    }

    /**
     * When an ad is shown, this suspends until the view model's ad-displayed flow emits its first
     * value; otherwise it returns immediately.
     */
    private class AdDisplayWaiter(
        private val viewModel: AnimateViewModel,
        private val showAd: Boolean,
    ) {
        suspend fun run() {
            if (showAd) {
                viewModel.adDisplayedFlow.first()
            }
        }
    }
}
