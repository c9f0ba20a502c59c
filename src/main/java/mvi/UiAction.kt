package mvi

/** Something the user or the system asks a screen's view model to do. */
interface UiAction
