package recent.source

/** The recently viewed motions' store under the name the repository imports. */
typealias RecentlyViewedDataSource = RecentlyViewedMotionDataSource
