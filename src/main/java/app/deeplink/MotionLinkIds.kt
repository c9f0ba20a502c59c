package app.deeplink

import revive.app.feature.home.domain.model.FeedCollectionItem

/** The numeric id a motion is linked by when it has no video id. */
internal val FeedCollectionItem.Motion.legacyId: Long
    get() = id
