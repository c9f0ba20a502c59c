package motions

import revive.app.feature.home.domain.model.FeedCollectionItem

/** The row with [motion] playing (matched by id and shown collection) and every other card stopped. */
fun List<FeedCollectionItem.Motion>.replaceMotion(motion: FeedCollectionItem.Motion) =
    map { it.copy(isPlaying = it.matchesIds(motion)) }
