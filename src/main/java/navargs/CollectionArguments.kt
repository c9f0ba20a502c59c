package navargs

import revive.app.feature.category.presentation.model.CollectionStartSource

/** The category screen's navigation arguments. */
data class CollectionArguments(
    val source: CollectionStartSource,
    val cursor: String?,
    val isFromSimilarContent: Boolean,
    val processingResultId: String?,
)
