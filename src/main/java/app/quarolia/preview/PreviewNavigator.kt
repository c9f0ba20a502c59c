package app.quarolia.preview

import navigation.AppNavigator

/** Leaves the intro for the screen it was opened from. */
internal fun AppNavigator.navigateBack() {
    navigateUp()
}
