package feed

/** The collection repository under the name the image-processing screen imports. */
typealias CollectionRepository = home.collection.repository.CollectionRepository
