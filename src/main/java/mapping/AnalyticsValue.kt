package mapping

/** The content_source label of a SavedData content source code. */
fun toAnalyticsValue(contentSource: Int): String = ContentSourceMapper.toLabel(contentSource)
