package app.search.recent

/** A query the user searched for, as the recent-search list shows it. */
data class RecentSearch(val query: String)
