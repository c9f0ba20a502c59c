/*
 * Three states for the clips content: loading, a list of saved clips to display, or empty.
 */
package profile.clips.state

import mvi.UiState
import revive.app.feature.profile.clips.domain.model.SavedClip

sealed class ClipsContentState : UiState {
    object Loading : ClipsContentState()

    data class DisplayContent(val content: List<SavedClip>) : ClipsContentState()

    object Empty : ClipsContentState()
}
