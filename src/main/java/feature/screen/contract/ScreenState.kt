/*
 * Models what the screen renders: an initial state, a progress state, a saved clip, or a finished
 * result with its motion, share options, exit-popup flag and person count.
 */
package feature.screen.contract

import androidx.annotation.StringRes
import animated.AnimatedContent
import mvi.UiState
import app.settings.sections.SettingsSection
import revive.app.feature.home.domain.model.FeedCollectionItem

sealed class ScreenState : UiState {

    object Initial : ScreenState()
    /**
     * canClose defaults to true and text defaults to a fixed string resource id, so callers need
     * only pass displayAd.
     */
    data class DisplayProgress(
        val displayAd: Boolean,
        val canClose: Boolean = true,
        @StringRes
        val text: Int = 2131951719,
    ) : ScreenState()
    data class DisplaySavedClip(val content: AnimatedContent, val motion: FeedCollectionItem.Motion, val shareActions: List<SettingsSection>) : ScreenState()
    data class Result(
        val animatedContent: AnimatedContent,
        val motion: FeedCollectionItem.Motion,
        val isOnboarding: Boolean,
        val shareActions: List<SettingsSection>,
        val didUserShareOrSaveResult: Boolean,
        val displayExitPopup: Boolean,
        val closeAnimateEvent: CloseAnimateEvent?,
        val isCollage: Boolean,
        val personsCount: Int
    ) : ScreenState()
}
