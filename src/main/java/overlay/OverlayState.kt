package overlay

/** The state of the message host a screen shows its messages in (the app's snackbar host). */
typealias OverlayState = messages.MessageHostState
