/*
 * The profile screen's user actions: a tab pick, and the back and settings taps.
 */
package profilemodel

import app.tabs.TabUiModel
import mvi.UiAction

sealed interface ProfileEvent : UiAction {
    data class TabSelected(val tab: TabUiModel) : ProfileEvent

    object BackTap : ProfileEvent

    object SettingsTap : ProfileEvent
}
