package shareaction

/** A share target of the result screens. */
typealias ShareAction = app.settings.sections.SettingsSection

/** A target that hands the clip to another app. */
interface ShareToAppAction {
    /** The app's package. */
    val packageName: String?
}
