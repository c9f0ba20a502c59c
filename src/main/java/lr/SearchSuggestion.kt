package lr

/** A query offered while the user types. */
data class SearchSuggestion(val query: String)
