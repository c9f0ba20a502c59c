/*
 * Declares the actions a screen's view model receives under the MVI contract: animate requests,
 * mute, share, subscription and ad results, retries, clip deletion and state resets.
 */
package feature.screen.contract

import animated.AnimatedContent
import app.entity.MotionEffect
import mvi.UiAction
import app.settings.sections.SettingsSection
import revive.app.feature.preview.presentation.model.ProcessingResult

sealed interface ScreenAction : UiAction {

    /**
     * A null effect is allowed; the processing result is always required.
     */
    data class PerformAnimate(
        val effect: MotionEffect?,
        val processingResult: ProcessingResult,
    ) : ScreenAction
    data class MuteClicked(val content: AnimatedContent) : ScreenAction
    data class Share(val action: SettingsSection, val animatedContent: AnimatedContent) : ScreenAction
    data class OnSubscriptionResult(val didUserSubscribe: Boolean, val source: String?) : ScreenAction
    data class AdDisplayed(val isSuccessful: Boolean) : ScreenAction
    /**
     * Actions that carry no data are objects, so each is a single shared instance matched by type
     * rather than by fields.
     */
    object ResetState : ScreenAction
    data class TryWithAnotherPhoto(val content: AnimatedContent) : ScreenAction
    data class DeleteSavedClip(val content: AnimatedContent) : ScreenAction
    object ShowLoading : ScreenAction
    object Retry : ScreenAction

}
