package app.navigation

/** The graph's start destination: the splash screen (route "splash_screen"). */
typealias RootDestination = SplashScreenDestination
