package gallery.state2

/** The carousel screen reads the effects of its photo flow under this name. */
typealias PreviewEffect = PreviewEvent
