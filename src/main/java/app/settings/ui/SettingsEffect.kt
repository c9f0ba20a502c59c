package app.settings.ui

import mvi.UiEffect

sealed interface SettingsEffect : UiEffect {
    /** A one-off settings action for the screen to carry out. */
    data class Action(val action: SettingsAction) : SettingsEffect

    /** Leaves the screen after an error. */
    object Navigate : SettingsEffect
}

object EraseDataSucceeded : SettingsEffect

object EraseDataFailed : SettingsEffect
