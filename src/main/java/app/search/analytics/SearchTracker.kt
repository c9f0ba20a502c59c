package app.search.analytics

import app.analytics3.MotionAnalyticProperty
import gr.SearchResultType
import revive.app.feature.analytics.ReviveAnalytics
import revive.app.feature.home.domain.model.FeedCollectionItem

/** The search screen's analytics: each search started, and plays of the motions found. */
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

    /** Reports one page of results; pages count from 1. */
    fun trackResults(searchQuery: String, searchType: Int, found: Int, page: Int) {
        analytics.tracker.secondarySenders.track(
            "search_query_success",
            mapOf(
                "session_id" to analytics.savedData.sessionId,
                "search_query" to searchQuery,
                "search_results_found" to found,
                "search_query_type" to SearchResultType.of(searchType).label,
                "search_results_page" to page,
            ),
        )
    }

    fun trackPlayClick(motion: FeedCollectionItem.Motion) {
        analytics.logPlayTap(
            searchQuery = analytics.savedData.sourceDetailed,
            refaceType = ReviveAnalytics.RefaceType.GENERAL,
            category = null,
            motion = MotionAnalyticProperty(motion),
            collageState = false,
        )
    }
}
