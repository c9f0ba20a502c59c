/*
 * Screen state that holds only the list of tabs to show.
 */
package app.gallery.events

import mvi.UiState
import app.tabs.TabUiModel

data class QuaroliaContentViewState(
    val tabItems: List<TabUiModel>
) : UiState
