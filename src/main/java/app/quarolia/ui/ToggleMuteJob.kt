/*
 * Logs a sound tap with the inverse of muteState as text, so a muteState of true records "false".
 */
package app.quarolia.ui

import androidx.lifecycle.viewModelScope
import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel

internal fun QuaroliaViewModel.toggleMuteJob(muteState: Boolean) =
    with(viewModelScope) {
        analytics.logSoundTap(
            isSoundEnabled = (!muteState).toString(),
            category = null,
            motion = null,
            isCollage = false,
        )
    }
