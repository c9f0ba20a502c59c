package app.settings.ui

/** The settings view model's state is the settings screen's. */
typealias SettingsState = presentation.SettingsState
