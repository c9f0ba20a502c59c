package revive.app.feature.profile.clips.presentation

import androidx.lifecycle.viewModelScope
import app.clips.load.loadAllSavedClips
import app.presentation.BaseViewModel
import clips.SavedClipsRepository
import kotlinx.coroutines.launch
import profile.clips.state.ClipsContentState
import profile.clips.state.ClipsScreenAction
import profile.clips.state.SavedClipAction
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.profile.clips.domain.model.SavedClip

/** The profile's saved clips: lists them as they change and opens the one tapped. */
class SavedClipsViewModel(
    val savedClipsRepository: SavedClipsRepository,
    private val analytics: ReviveAnalytics,
) : BaseViewModel<ClipsContentState, SavedClipAction, ClipsScreenAction>(ClipsContentState.Loading) {

    /** The loaded clips behind the screen state; loading ends with the first list. */
    data class SavedClipsUiState(
        val displayedClips: List<SavedClip> = emptyList(),
        val isLoading: Boolean = true,
    )

    private var uiState = SavedClipsUiState()

    /** The effects the screen carries out. */
    val actions get() = effectFlow

    init {
        viewModelScope.launch { loadAllSavedClips() }
    }

    fun onAction(action: SavedClipAction) = sendEvent(action)

    internal fun updateUiState(reducer: (SavedClipsUiState) -> SavedClipsUiState) {
        val newState = reducer(uiState)
        uiState = newState
        updateState {
            when {
                newState.isLoading -> ClipsContentState.Loading
                newState.displayedClips.isEmpty() -> ClipsContentState.Empty
                else -> ClipsContentState.DisplayContent(newState.displayedClips)
            }
        }
    }

    override suspend fun handleEvent(event: SavedClipAction) {
        when (event) {
            is SavedClipAction.SavedClipClick -> {
                // The result screen's events then report the saved clips as their source.
                analytics.savedData.contentSource = SAVED_CLIPS_SOURCE
                setEffect { ClipsScreenAction.OpenAnimationResult(event.savedClip) }
            }
            // The empty screen's button leaves for the feed, to animate a photo there.
            SavedClipAction.Retry, SavedClipAction.Back -> setEffect { ClipsScreenAction.Close }
        }
    }

    private companion object {
        /** ContentSourceMapper's code for "saved_clips". */
        const val SAVED_CLIPS_SOURCE = 5
    }
}
