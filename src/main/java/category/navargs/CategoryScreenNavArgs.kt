package category.navargs

/** The category destination's arguments: the same fields the category view model reads. */
typealias CategoryScreenNavArgs = navargs.CollectionArguments
