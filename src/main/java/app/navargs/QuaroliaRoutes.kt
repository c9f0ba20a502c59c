package app.navargs

import navtype.ParcelableNavType
import revive.app.feature.preview.presentation.model.ProcessingResult

/** The voice-over destination's argument type: the processed photo it lip-syncs. */
object QuaroliaRoutes {
    val processingResultNavType = ParcelableNavType(ProcessingResult::class.java)
}
