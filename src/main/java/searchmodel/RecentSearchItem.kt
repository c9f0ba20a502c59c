package searchmodel

/** A recent search as the search screen shows it, under the name the flow collector imports. */
typealias RecentSearchItem = app.search.recent.RecentSearch
