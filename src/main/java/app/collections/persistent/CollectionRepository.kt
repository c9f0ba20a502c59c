package app.collections.persistent

/** The collection repository under the name the home and search screens import. */
typealias CollectionRepository = home.collection.repository.CollectionRepository
