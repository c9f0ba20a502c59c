package app.result

import animated.AnimatedContent
import app.settings.sections.SettingsSection

/** What the result's share sheet reports. */
sealed interface ResultAction {
    sealed interface ShareAction : ResultAction {
        /** The motion under the clip was tapped. */
        object Share : ShareAction
    }

    /** The clip's sound button was tapped. */
    data class ContentClick(val content: AnimatedContent) : ResultAction

    /** A share target was picked. */
    data class ShareSelected(val content: AnimatedContent, val section: SettingsSection) : ResultAction
}
