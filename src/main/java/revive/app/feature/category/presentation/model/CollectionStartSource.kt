package revive.app.feature.category.presentation.model

import java.io.Serializable

/** What the category screen opens on. */
sealed interface CollectionStartSource : Serializable {
    data class Collection(val collectionId: Long) : CollectionStartSource

    /** A cover's child collections, opened on one of them. */
    data class Cover(val parentCollectionId: Long, val collectionId: Long) : CollectionStartSource
}
