package revive.app.feature.quarolia.preview.presentation

import app.quarolia.preview.Event
import app.quarolia.preview.OnboardingEffect
import mvi.UiEffect
import mvi.UiState

/** The voice-over intro shows its video until the user leaves or picks a photo. */
sealed interface QuaroliaPreviewState : UiState {
    object PermissionRequired : QuaroliaPreviewState

    companion object {
        val Initial: QuaroliaPreviewState = PermissionRequired
    }
}

sealed interface QuaroliaPreviewEffect : UiEffect {
    object Close : QuaroliaPreviewEffect
    object RequestPermission : QuaroliaPreviewEffect
    object OpenContent : QuaroliaPreviewEffect
}

/** The intro screen's events under the screen's names. */
object QuaroliaPreviewEvent {
    val Close: Event = Event.OnboardingCloseTap

    /** [result] is the permission launcher's answer: true, or a map of every permission to its grant. */
    fun PermissionResult(result: Any?): Event =
        Event.PermissionResult(if (result is Map<*, *>) result.values.all { it == true } else result == true)

    /** The select-photo tap, with whether the storage permission is already granted. */
    fun PermissionStatusChanged(granted: Boolean): Event = Event.SelectPhotoTap(granted)
}

/** The intro's navigation under the view model's names. */
object PreviewNavigation {
    val Back: QuaroliaPreviewEffect = QuaroliaPreviewEffect.Close

    /** Granted goes on to the photos; otherwise the permission is asked for first. */
    fun Permission(effect: OnboardingEffect): QuaroliaPreviewEffect = when (effect) {
        OnboardingEffect.Granted -> QuaroliaPreviewEffect.OpenContent
        OnboardingEffect.Denied -> QuaroliaPreviewEffect.RequestPermission
    }

    val Done: QuaroliaPreviewEffect = QuaroliaPreviewEffect.OpenContent
}
