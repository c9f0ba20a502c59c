package destinations

/** The video picker destination under the package the home screen imports it from. */
typealias VideoPickerScreenDestination = app.navigation.VideoPickerScreenDestination
