package app.collections.persistent

/** The collection repository under the name the home and search screens import. */
typealias CollectionRepository = cp.CollectionRepository
