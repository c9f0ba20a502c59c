package home.collection.repository

/** One item of a layout collection: the feed mapper's FeedItem (MotionItem or CoverItem). */
typealias LayoutItem = app.feed.model.FeedItem
