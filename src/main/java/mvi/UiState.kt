package mvi

/** What a screen shows at one moment. */
interface UiState
