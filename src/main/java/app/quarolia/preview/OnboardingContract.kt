/*
 * Gathers the intro's events, its two permission outcomes and aliases for its state, effect and
 * navigation types.
 */
package app.quarolia.preview

import mvi.UiAction
import revive.app.feature.quarolia.preview.presentation.QuaroliaPreviewEffect
import revive.app.feature.quarolia.preview.presentation.QuaroliaPreviewState

/** What the voice-over intro tells its view model. */
sealed interface Event : UiAction {
    object OnboardingCloseTap : Event
    /**
     * granted carries the permission state known at the moment of the tap, while PermissionResult
     * carries the answer to a request.
     */
    data class SelectPhotoTap(val granted: Boolean) : Event
    data class PermissionResult(val granted: Boolean) : Event
}

enum class OnboardingEffect { Granted, Denied }

typealias OnboardingState = QuaroliaPreviewState

typealias PreviewEffect = QuaroliaPreviewEffect

typealias PreviewNavigation = revive.app.feature.quarolia.preview.presentation.PreviewNavigation
