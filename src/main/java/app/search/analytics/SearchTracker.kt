package app.search.analytics

import gr.SearchResultType
import revive.app.feature.analytics.ReviveAnalytics

/** The search screen's analytics: each search started. */
class SearchTracker(private val analytics: ReviveAnalytics) {

    /** The query of the last search; the content events that follow report it. */
    fun trackSearch(searchQuery: String, searchType: Int) {
        analytics.savedData.sourceDetailed = searchQuery
        analytics.tracker.secondarySenders.track(
            "search_query",
            mapOf(
                "session_id" to analytics.savedData.sessionId,
                "search_query" to searchQuery,
                "search_query_type" to SearchResultType.of(searchType).label,
            ),
        )
    }
}
