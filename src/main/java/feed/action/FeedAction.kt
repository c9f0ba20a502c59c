package feed.action

/** A motion card's actions in the feed and the favourites grid. */
typealias FeedAction = collection.MotionAction
