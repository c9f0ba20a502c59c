package animate.ui

import contract.AnimateEffect
import contract.AnimateEvent
import revive.app.feature.animate.presentation.AnimateViewModel
import revive.app.feature.animate.presentation.model.CircularAnimateArguments
import revive.app.feature.animate.presentation.model.SavedClipArguments

/**
 * Loads the screen's starting data from the navigation arguments kept in the view model's state.
 */
internal class ArgumentsLoader(
    private val viewModel: AnimateViewModel,
) {
    suspend fun load() {
        // Argument types other than the two handled below are ignored.
        when (val arguments = viewModel.currentState.arguments) {
            is SavedClipArguments -> {
                val saved = arguments.savedClip
                val motion = viewModel.getMotion()
                viewModel.updateState { copy(savedClip = saved, motion = motion) }
            }
            is CircularAnimateArguments -> {
                // The id names an entry in an in-memory cache; a missing entry sends the user back
                // instead of animating.
                val processingResult =
                    viewModel.processingResultsCache[arguments.processingResultId]
                if (processingResult != null) {
                    viewModel.sendEvent(
                        AnimateEvent.PerformAnimate(
                            effect = arguments.effect,
                            processingResult = processingResult,
                        )
                    )
                } else {
                    viewModel.setEffect { AnimateEffect.NavigateBack }
                }
            }
            else -> Unit
        }
    }
}
