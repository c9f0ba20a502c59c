package mvi

/** A one-time thing a view model asks its screen to do (navigate, show a message). */
interface UiEffect
