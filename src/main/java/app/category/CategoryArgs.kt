package app.category

/** The category screen's arguments, as the deeplink job names them. */
typealias CategoryArgs = navargs.CollectionArguments
