package destinations

/** The settings destination under the package the home screen imports it from. */
typealias SettingsScreenDestination = app.navigation.SettingsScreenDestination
