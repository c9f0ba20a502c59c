/*
 * Turns a recorded audio path and a ProcessingResult into a revoice request, moving the screen
 * state from Loading to Share. A child coroutine that waits on the start dialog runs in the given
 * scope while mediaRepository.quarolia suspends, and the two are joined before the result is
 * shown. Subscription status and the selected actor ids are computed once and reused for the
 * request, the analytics calls and the final state. Success bumps two stored counters before Share
 * is set, while failure is reported to analytics and then handed to handleError.
 */
package app.quarolia.ui

import animation.AnimateMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.preview.presentation.model.ProcessingResult
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel
import uimodel.RevoiceState

/**
 * Runs one quarolia request. It shows Loading, waits for the ad dialog if one is due, and revoices
 * every selected actor. It ends in Share on success or handleError on failure.
 */
internal suspend fun QuaroliaViewModel.handleQuaroliaJob(
    scope: CoroutineScope,
    result: ProcessingResult,
    filePath: String,
): Unit =
    with(scope) {
        val refaceType = ReviveAnalytics.RefaceType.VOICEOVER
        // Read once, so the same value sets canShowPaywall in Loading and decides whether the
        // child job waits for the dialog.
        val shouldDisplayInterstitialAd = shouldDisplayAd()

        updateState {
            RevoiceState.Loading(
                canShowPaywall = shouldDisplayInterstitialAd,
                version = result.version,
                isLoaded = false,
                processingResult = result,
                delayPlayback = true,
            )
        }

        // Launched alongside the quarolia request so the dialog wait and the upload overlap. When
        // no ad is due, the job completes at once.
        val previewLoadedJob = launch {
            if (shouldDisplayInterstitialAd) {
                eventChannel.awaitStartDialog()
            }
        }

        // A non-subscriber counts as free, and this one flag goes both into the repository input
        // and into the Share state.
        val isFreeUser = !billingRepository.isSubscribed()

        // Only actors whose action is Selected are revoiced: with four actors and two selected,
        // analytics gets actorCount 4 and selectedActorCount 2.
        val selectedActors = result.actorOrder.filter { it.action is ActorOrder.Selected }
        val actorIds = selectedActors.map { it.actorId }

        analytics.logContentRefaceTap(
            result = null,
            cameraPosition = null,
            actorCount = result.actorOrder.size,
            selectedActorCount = actorIds.size,
            refaceContext = null,
            refaceType = refaceType,
            isPregnancy = false,
        )

        // Every selected actor gets the same recorded audio
        val mappedFiltPaths = actorIds.associateWith { filePath }

        val animateRepositoryInput = AnimateMedia.AnimateMediaRepositoryInput(
            version = result.version,
            imageFilePath = null,
            videoFilePath = null,
            audioFilePaths = mappedFiltPaths,
            isFreeUser = isFreeUser,
        )

        // The returned Result is either a success or a failure, so exactly one of the two blocks
        // below runs.
        val versionJobResult = mediaRepository.quarolia(animateRepositoryInput)

        // Let a running ad job finish, then pause briefly before showing the result
        if (!previewLoadedJob.isCompleted) {
            previewLoadedJob.join()
            delay(300)
        }

        versionJobResult.onSuccess { output ->
            simpleDataSource.putLong(
                "successful_animate_count",
                simpleDataSource.getLong("successful_animate_count") + 1L,
            )
            // A missing key reads as 0, so the first success stores 1.
            val quaroliaCount = dataStore.preferences.getLong("quarolia_count", 0L) + 1L
            dataStore.preferences.putLong("quarolia_count", quaroliaCount)

            analytics.logRefaceSuccess(
                actorCount = result.actorOrder.size,
                selectedActorCount = actorIds.size,
                refaceContext = null,
                cameraPosition = null,
                refaceType = refaceType,
                latency = null,
                errorCodes = null,
                isPregnancy = false,
            )
            updateState {
                RevoiceState.Share(
                    output = output,
                    processingResult = result,
                    actorIds = actorIds,
                    isFreeUser = isFreeUser,
                )
            }
        }

        // Any exception that is not a ReviveError is logged as a GeneralError.
        versionJobResult.onFailure { exception ->
            val error = exception as? ReviveError ?: ReviveError.GeneralError()
            analytics.logRefaceError(
                result = null,
                cameraPosition = null,
                actorCount = result.actorOrder.size,
                selectedActorCount = actorIds.size,
                error = error,
                refaceContext = null,
                refaceType = refaceType,
            )
            // Called only after the error has been logged.
            handleError()
        }
    }
