/*
 * Reads the screen arguments and sets up the screen to match. A saved clip goes straight into view
 * state. A circular animation request looks up its cached processing result and starts processing,
 * or navigates back when the cache has no entry.
 */
package animate.ui

import contract.AnimateEffect
import contract.AnimateEvent
import contract.AnimateViewState
import effect.EffectType
import revive.app.feature.animate.presentation.AnimateViewModel
import revive.app.feature.animate.presentation.model.CircularAnimateArguments
import revive.app.feature.animate.presentation.model.SavedClipArguments

internal class ArgumentsLoader(
    private val viewModel: AnimateViewModel,
) {
    suspend fun load() {
        when (val arguments = viewModel.getScreenArguments().arguments) {
            is SavedClipArguments -> {
                val saved = arguments.savedClip
                val motion = viewModel.getMotion()
                viewModel.updateState { AnimateViewState.SavedClipResult(saved) }
            }
            is CircularAnimateArguments -> {
                val processingResult =
                    viewModel.processingResultsCache[arguments.processingResultId]
                if (processingResult != null) {
                    // An absent effect falls back to EffectType.UNSPECIFIED.
                    viewModel.sendEvent(
                        AnimateEvent.StartProcessing(
                            effectType = arguments.effect ?: EffectType.UNSPECIFIED,
                            processingResult = processingResult,
                        )
                    )
                } else {
                    // A missing cache entry leaves nothing to process, so the screen closes
                    // instead.
                    viewModel.setEffect { AnimateEffect.NavigateBack }
                }
            }
            else -> Unit
        }
    }
}
