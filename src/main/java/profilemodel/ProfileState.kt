package profilemodel

import app.tabs.TabUiModel
import mvi.UiState

sealed class ProfileState : UiState {
    /** The profile's tabs, exactly one of them selected. */
    data class Loaded(val items: List<TabUiModel>) : ProfileState()
}
