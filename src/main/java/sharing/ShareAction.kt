package sharing

/** A place a result can be shared to (or saved): the app's share targets. */
typealias ShareAction = app.settings.sections.SettingsSection
