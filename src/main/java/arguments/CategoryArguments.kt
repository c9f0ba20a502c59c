package arguments

import navargs.CollectionArguments
import revive.app.feature.category.presentation.model.CollectionStartSource

/**
 * The category screen's arguments as the similar-content screen builds them: a collection opened
 * from similar content ([autoLaunchCollection]) for the processed photo [collectionItemId].
 */
fun CategoryArguments(
    source: CollectionStartSource,
    cursor: String?,
    autoLaunchCollection: Boolean,
    collectionItemId: String?,
): CollectionArguments = CollectionArguments(source, cursor, autoLaunchCollection, collectionItemId)
