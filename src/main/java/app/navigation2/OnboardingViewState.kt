/*
 * UI state holding a collection id and an optional cursor.
 */
package app.navigation2

import mvi.UiState

data class OnboardingViewState(
    val collectionId: Long,
    val cursor: String?,
) : UiState
