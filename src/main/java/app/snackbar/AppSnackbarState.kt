package app.snackbar

/** The app's snackbar state, under the package name the app jobs import. */
typealias AppSnackbarState = snackbar.AppSnackbarState
