package splash

import mvi.UiAction
import mvi.UiEffect
import mvi.UiState

/** What the splash screen shows: nothing yet, then the wait before it moves on. */
sealed interface SplashState : UiState {
    object Idle : SplashState

    object Loading : SplashState
}

sealed interface SplashEvent : UiAction {
    /** The splash animation has played to its end. */
    object Start : SplashEvent
}

/** Where the splash leaves to: onboarding on a first launch (Default), else home (Forked). */
sealed interface SplashEffect : UiEffect {
    object Default : SplashEffect

    object Forked : SplashEffect
}
