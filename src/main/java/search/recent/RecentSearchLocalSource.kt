package search.recent

/** The recent searches kept on this device (RecentSearchDependencies carries their store). */
interface RecentSearchLocalSource
