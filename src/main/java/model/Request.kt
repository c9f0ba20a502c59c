package model

import lr.SearchSuggestion

/** A suggested query as the suggestion rows name it. */
typealias Request = SearchSuggestion

val Request.display: String get() = query
