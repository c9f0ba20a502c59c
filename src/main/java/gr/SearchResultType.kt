package gr

/** How a search was started, as "search_query_type" reports it. */
enum class SearchResultType(val code: Int, val label: String) {
    TYPED(1, "typed"),
    RETRY(2, "retry"),
    SUGGESTION(3, "suggestion");

    companion object {
        fun of(code: Int) = values().first { it.code == code }
    }
}
