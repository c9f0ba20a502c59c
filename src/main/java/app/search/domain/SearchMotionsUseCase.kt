package app.search.domain

import app.search.data.FeedRepository

/** Searches the motions for a query, one page (from its cursor) at a time. */
class SearchMotionsUseCase(private val feedRepository: FeedRepository) {

    /** A null cursor asks for the first page. */
    data class SearchPageRequest(val query: String, val cursor: String?)

    suspend operator fun invoke(request: SearchPageRequest) = feedRepository.searchMotions(request.query, request.cursor)
}
