/*
 * Declares the share targets, each a SettingsSection built from a string resource for its label
 * and a drawable for its icon. The save and copy-link targets carry no package. The others
 * implement ShareToAppAction with a fixed Android package name, and the last sets it to null to
 * leave the choice to the system chooser.
 */
package app.settings.sections

import revive.app.R
import shareaction.ShareToAppAction

// The share targets of the result screens: a label (code) and an icon (order) each.

class SaveAction : SettingsSection(R.string.share_save, R.drawable.share_save)
class ClipboardTarget : SettingsSection(R.string.share_copy_link, R.drawable.share_copy_link)
/**
 * Each app target pins its package name as a constant, and changing that constant changes which
 * package the share is aimed at.
 */
class InstagramShare : SettingsSection(R.string.share_instagram, R.drawable.share_instagram), ShareToAppAction {
    override val packageName: String? = "com.instagram.android"
}
class TikTokShare : SettingsSection(R.string.share_tiktok, R.drawable.share_tiktok), ShareToAppAction {
    override val packageName: String? = "com.zhiliaoapp.musically"
}
class FacebookStoryShare : SettingsSection(R.string.share_facebook_story, R.drawable.share_facebook_story), ShareToAppAction {
    override val packageName: String? = "com.facebook.katana"
}
class WhatsAppShare : SettingsSection(R.string.share_whatsapp, R.drawable.share_whatsapp), ShareToAppAction {
    override val packageName: String? = "com.whatsapp"
}
class SystemShareTarget : SettingsSection(R.string.share_more, R.drawable.share_more), ShareToAppAction {
    /** Any app, through the system chooser. */
    override val packageName: String? = null
}
