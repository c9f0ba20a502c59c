package search.recent

import app.search.recent.RecentSearch
import searchentity.RecentSearchEntity

/** Maps a stored recent_searches row to the query the search screen shows. */
class RecentSearchMapper {
    fun toRecentSearch(entity: RecentSearchEntity) = RecentSearch(entity.query)
}
