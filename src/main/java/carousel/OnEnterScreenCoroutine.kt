/*
 * Handles entering the carousel screen by branching on the action's display strategy. A single
 * cached motion is read from the repository, and a missing one throws. A carousel loads its first
 * remote page and then shows the carousel, either preloaded or plain, at a start position. A
 * deeplink fetches the motion by id, logs an analytics event and shows that one motion. Both
 * single-motion branches pass the motion through SetMotionState.
 */
package carousel

import app.analytics.toEventParams
import app.analytics3.MotionAnalyticProperty
import logging.AppLog as AppLogger
import mapping.contentSourceName
import revive.app.feature.animate.presentation.hash
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.carousel.presentation.CarouselViewModel
import revive.app.feature.carousel.presentation.model.DisplayStrategy
import revive.app.feature.core.data.model.CollectionLoadStrategy

internal suspend fun OnEnterScreenCoroutine(action: EnterScreen, viewModel: CarouselViewModel) {
    when (val displayStrategy = action.displayStrategy) {
        is DisplayStrategy.DisplaySingleCached -> {
            // requireNotNull throws IllegalArgumentException with this message when the lookup
            // fails or finds no cached motion.
            val mainModel = requireNotNull(
                viewModel.collectionRepository.getCachedMotion(
                    displayStrategy.collectionId,
                    displayStrategy.motionId,
                ).getOrNull(),
            ) { "motion not exists for DisplayStrategy.DisplaySingleCached" }

            viewModel.updateState(
                SetMotionState(
                    viewModel.state.value,
                    mainModel,
                    viewModel,
                ),
            )
        }

        is DisplayStrategy.DisplayCarousel -> {
            // Fetches the first 20 items of the collection remotely without caching, and this call
            // finishes before the carousel is shown.
            viewModel.collectionRepository.load(
                CollectionLoadStrategy.Remotely(
                    20,
                    displayStrategy.collectionId,
                    null,
                    saveToCache = false,
                ),
            )
            val argumentsStrategy = viewModel.getArguments().displayStrategy
            // The scroll position comes from the screen arguments, not from the action. If the
            // arguments strategy is not DisplayCarousel, the position is 0.
            val position = if (argumentsStrategy is DisplayStrategy.DisplayCarousel) argumentsStrategy.scrollToPosition else 0
            // The isCachingEnabled argument chooses between showing the preloaded carousel and the
            // plain one for the same collection and position.
            if (viewModel.getArguments().isCachingEnabled) {
                viewModel.showPreloadedCarousel(displayStrategy.collectionId, position)
            } else {
                viewModel.showCarousel(displayStrategy.collectionId, position)
            }
        }

        is DisplayStrategy.DisplayFromDeeplink -> {
            val result = viewModel.collectionRepository.getMotionById(displayStrategy.videoId, displayStrategy.motionId)
            // A failed lookup is only logged. The state is then left unchanged, because the
            // getOrNull block below does not run.
            result.exceptionOrNull()?.let { AppLogger.log(it, "can't get motion by id $displayStrategy") }
            result.getOrNull()?.let { mainModel ->
                viewModel.analytics.savedData.contentSource = 9
                val analytics = viewModel.analytics
                val motionProperty = MotionAnalyticProperty(mainModel)
                val logger = analytics.tracker.eventLogger
                val savedData = analytics.savedData
                logger.logEvent(
                    "content_deeplink_open",
                    toEventParams(
                        mapOf(
                            "session_id" to savedData.sessionId,
                            "content_type" to "animation",
                            "content_source" to contentSourceName(savedData.contentSource),
                            "user_content_source" to savedData.userContentSource?.label,
                            "content_id" to motionProperty.id,
                            "content_title" to motionProperty.title,
                            "content_hash" to motionProperty.hash,
                            "content_labels" to ReviveAnalytics.contentLabels(motionProperty, null),
                        ),
                    ),
                )

                // State is updated only after the deeplink event has been logged.
                viewModel.updateState(
                    SetMotionState(
                        viewModel.state.value,
                        mainModel,
                        viewModel,
                    ),
                )
            }
        }
    }
}
