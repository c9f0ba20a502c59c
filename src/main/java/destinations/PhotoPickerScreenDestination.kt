package destinations

/** The photo picker destination under the package the home screen imports it from. */
typealias PhotoPickerScreenDestination = app.navigation.PhotoPickerScreenDestination
