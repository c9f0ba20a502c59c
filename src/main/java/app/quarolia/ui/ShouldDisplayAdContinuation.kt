/*
 * An ad is due exactly when isQuotaTriggered returns true.
 */
package app.quarolia.ui

import revive.app.feature.quarolia.main.presentation.QuaroliaViewModel

internal suspend fun QuaroliaViewModel.shouldDisplayAd() =
    isQuotaTriggered()
