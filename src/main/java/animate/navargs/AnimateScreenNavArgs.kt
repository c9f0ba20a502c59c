package animate.navargs

/** The animate destination's arguments, as its view model reads them. */
typealias AnimateScreenNavArgs = navargs.AnimateNavArgs
