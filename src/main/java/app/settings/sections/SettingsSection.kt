/*
 * Base class for settings sections with a numeric code and order, plus two fixed lists of
 * sections.
 */
package app.settings.sections

abstract class SettingsSection(val code: Int, val order: Int) {

    companion object {

        /**
         * Both lists keep their written sequence; nothing here sorts them by order.
         */
        val primarySections = listOf(
            SaveAction(),
            ClipboardTarget(),
            InstagramShare(),
            TikTokShare(),
            FacebookStoryShare(),
            WhatsAppShare(),
            SystemShareTarget(),
        )

        // Same as primarySections without the clipboard target
        val compactSections = listOf(
            SaveAction(),
            InstagramShare(),
            TikTokShare(),
            FacebookStoryShare(),
            WhatsAppShare(),
            SystemShareTarget(),
        )
    }
}
