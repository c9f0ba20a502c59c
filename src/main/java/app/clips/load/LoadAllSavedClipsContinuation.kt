/*
 * Collects every list the saved-clips repository emits and shows it as the displayed clips,
 * clearing the loading flag.
 */
package app.clips.load

import revive.app.feature.profile.clips.presentation.SavedClipsViewModel

internal suspend fun SavedClipsViewModel.loadAllSavedClips() {
    // collect suspends until the flow completes, so each new emission replaces the shown list.
    savedClipsRepository.findAll().collect { clips ->
        updateUiState { state ->
            state.copy(
                displayedClips = clips,
                isLoading = false,
            )
        }
    }
}
