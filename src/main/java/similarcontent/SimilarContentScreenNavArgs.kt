package similarcontent

/** The similar-content destination's argument: the processed photo the similar motions are for. */
typealias SimilarContentScreenNavArgs = args.ProcessingArgs
