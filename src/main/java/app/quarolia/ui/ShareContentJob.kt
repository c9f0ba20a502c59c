/*
 * Logs the share tap, asks configProvider to share the voiceover for the chosen section, and turns
 * the outcome into one effect. Failures are also logged as general errors.
 */
package app.quarolia.ui

import androidx.lifecycle.viewModelScope
import contract.RevoiceEffect.ShareContentDefaultEffect
import contract.RevoiceEffect.ShareContentEffect
import contract.RevoiceEffect.ShareContentErrorEffect
import contract.RevoiceUiState
import results.VoiceoverResult
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel
import revive.app.share.exception.AppAbsentException
import app.settings.sections.SettingsSection

internal suspend fun QuaroliaViewModel.shareContentJob(
    content: VoiceoverResult,
    screen: SettingsSection,
) = with(viewModelScope) {
    // Both face counts are the number of items in the result.
    analytics.logRefaceShareTap(
        motion = null,
        category = null,
        effect = null,
        facesCount = content.info.items.size,
        selectedFaces = content.info.items.size,
        shareAction = screen,
        sourceDetailed = null,
        refaceType = ReviveAnalytics.RefaceType.VOICEOVER,
        collageState = false,
    )

    // runCatching turns any exception from share into a failed result instead of ending the job.
    val entryResult = runCatching { configProvider.share(content, screen) }
    if (entryResult.isSuccess) {
        // If the state has already left Preview, no success effect is sent.
        state.value as? RevoiceUiState.Preview ?: return@with
        setEffect { ShareContentEffect }
    }
    // AppAbsentException gets an error effect that carries the section, and every other exception
    // gets the default effect.
    entryResult.exceptionOrNull()?.let { exception ->
        if (exception is AppAbsentException) setEffect { ShareContentErrorEffect(exception, screen) }
        else setEffect { ShareContentDefaultEffect }
        analytics.logGeneralError(exception)
    }
}
