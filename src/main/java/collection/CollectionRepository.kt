package collection

/** The collection repository under the name the animate screen imports. */
typealias CollectionRepository = home.collection.repository.CollectionRepository
