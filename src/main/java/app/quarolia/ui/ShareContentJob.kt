package app.quarolia.ui

import androidx.lifecycle.viewModelScope
import animation.AnimatedContent
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel
import revive.app.share.exception.AppAbsentException
import app.settings.sections.SettingsSection
import uimodel.RevoiceState

private suspend fun QuaroliaViewModel.shareContentJob(
    content: AnimatedContent,
    screen: SettingsSection,
) = with(viewModelScope) {
    analytics.logRefaceShareTap(
        result = null,
        cameraPosition = null,
        refaceContext = null,
        actorCount = content.version.actorOrder.size,
        selectedActorIds = content.actorIds,
        shareScreen = screen,
        shareType = null,
        refaceType = ReviveAnalytics.RefaceType.VOICEOVER,
        isPregnancy = false,
    )

    val entryResult = runCatching { sharer.share(screen, content.path, null) }
    if (entryResult.isSuccess) {
        // If the state has already left Share, no success effect is sent.
        val currentState = state.value as? RevoiceState.Share ?: return@with
        setEffect { ShareContentEffect }
        // The effect is sent once, then cleared from the state so it is not shown again.
        updateState { currentState.copy(effect = null) }
    }
    // A missing target app gets its own error effect carrying the exception. Any other failure
    // gets the default effect. Both cases are logged.
    entryResult.exceptionOrNull()?.let { exception ->
        if (exception is AppAbsentException) setEffect { ShareContentErrorEffect(exception) }
        else setEffect { ShareContentDefaultEffect }
        analytics.logGeneralError(exception)
    }
}
