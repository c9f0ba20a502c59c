package mapping

/** The label of a content-source code. */
fun contentSourceName(contentSource: Int): String = ContentSourceMapper.toLabel(contentSource)
