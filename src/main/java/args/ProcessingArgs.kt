package args

/** The similar-content screen's argument: the processed photo that the motions will animate. */
data class ProcessingArgs(val processingResultId: String)
