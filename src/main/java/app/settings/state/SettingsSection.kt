package app.settings.state

import app.gallery.events.QuaroliaContentViewState
import app.tabs.TabUiModel

/** The voice-over photo screen's state, under the name its tab reducer takes it by. */
typealias SettingsSection = QuaroliaContentViewState

/** The same tab with the given selection. */
internal fun TabUiModel.withSelected(selected: Boolean): TabUiModel = copy(isSelected = selected)
