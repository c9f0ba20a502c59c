package app.navigation

/**
 * The graph's start destination. It is the splash screen's destination (route "splash_screen"),
 * which waits for the splash screen to build; until then the graph starts at the camera, the
 * first of its destinations whose screen builds.
 */
typealias RootDestination = CameraDestination
