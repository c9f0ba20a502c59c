package contract

import animated.AnimatedContent
import effect.EffectType
import feature.screen.contract.CloseAnimateEvent
import mvi.UiAction
import mvi.UiEffect
import mvi.UiState
import navigation.Screen
import revive.app.feature.core.data.model.error.ReviveError
import revive.app.feature.home.domain.model.FeedCollectionItem
import revive.app.feature.preview.presentation.model.ProcessingResult
import revive.app.feature.profile.clips.domain.model.SavedClip
import revive.app.share.exception.AppAbsentException
import shareaction.ShareAction

/** What the animate screen shows. */
sealed interface AnimateViewState : UiState {
    object Initial : AnimateViewState

    /** The backend is animating the photo. */
    object Processing : AnimateViewState

    /** The clip; [closeAnimateEvent] is the close that waits for the unsaved-clip prompt. */
    data class Result(
        val content: AnimatedContent,
        val isOnboarding: Boolean,
        val personsCount: Int,
        val isSaved: Boolean = false,
        val closeAnimateEvent: CloseAnimateEvent? = null,
    ) : AnimateViewState

    /** A clip saved before, opened from the saved clips. */
    data class SavedClipResult(val clip: SavedClip) : AnimateViewState

    /** The share sheet over the clip. */
    data class Sharing(
        val content: AnimatedContent,
        val motion: FeedCollectionItem.Motion,
        val actions: List<ShareAction>,
    ) : AnimateViewState
}

/** What the animate screen asks of its view model. */
interface AnimateEvent : UiAction {
    data class StartProcessing(val effectType: EffectType, val processingResult: ProcessingResult) : AnimateEvent
    data class ToggleSound(val content: AnimatedContent) : AnimateEvent
    data class Share(val content: AnimatedContent, val action: ShareAction) : AnimateEvent
    data class ShareClicked(val content: AnimatedContent) : AnimateEvent
    data class PaywallResult(val isSubscribed: Boolean, val source: String?) : AnimateEvent
    object Replay : AnimateEvent
    object Retry : AnimateEvent
    object CheckAd : AnimateEvent
    object GetSimilarContent : AnimateEvent
    object Zombify : AnimateEvent

    /** Removes the saved clip shown, then leaves. */
    object DeleteClip : AnimateEvent
}

/** The answer to the prompt about leaving an unsaved clip. */
sealed interface ExitPopupEvent : AnimateEvent {
    object Dismiss : ExitPopupEvent
    object Save : ExitPopupEvent
    object Discard : ExitPopupEvent
}

/** One-time things the animate screen does. */
sealed interface AnimateEffect : UiEffect {
    object ShowSaved : AnimateEffect
    object ShowShared : AnimateEffect
    data class ShowAppAbsent(val error: AppAbsentException) : AnimateEffect
    object ShowSaveError : AnimateEffect
    object ShowShareError : AnimateEffect
    data class ShowError(val error: ReviveError) : AnimateEffect
    object ShowAd : AnimateEffect
    object OnboardingFinished : AnimateEffect
    data class Navigate(val screen: Screen) : AnimateEffect
    object NavigateBack : AnimateEffect

    /** "More motions": the same photo with the motions similar to this one (the similar content screen). */
    data class ApplyContentSwitch(val content: AnimatedContent) : AnimateEffect
}
