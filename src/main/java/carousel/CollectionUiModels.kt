package carousel

import collection.CollectionUiModel

/** A pro collection is restricted to subscribers. */
val CollectionUiModel.isRestricted: Boolean get() = isPro

val CollectionUiModel.nextCursor: String? get() = cursor
