package repository

/** The collection repository under the name the category screen imports. */
typealias CollectionRepository = home.collection.repository.CollectionRepository
