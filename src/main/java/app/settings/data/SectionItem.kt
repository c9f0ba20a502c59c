/*
 * Binds a SupportEvent to a string-resource title and an optional shown value.
 */
package app.settings.data

import androidx.annotation.StringRes
import app.settings.ui.SupportEvent

data class SectionItem(
    val settingsEvent: SupportEvent,
    @param:StringRes
    val title: Int,
    val value: String?
)
