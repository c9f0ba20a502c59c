package data

/** The animate screen's content: the animation and its sound setting. */
interface ContentRepository : domain.AnimateRepository
