package app.navargs

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import revive.app.feature.preview.presentation.model.ProcessingResult

/** The voice-over screen's route argument: the processed photo, in the route as its parcel in base64. */
class ProcessingResultNavType : DestinationsNavType<ProcessingResult?>() {
    private val serializer = DefaultParcelableNavTypeSerializer(ProcessingResult::class.java)

    override fun put(bundle: Bundle, key: String, value: ProcessingResult?) = bundle.putParcelable(key, value)

    override fun get(bundle: Bundle, key: String): ProcessingResult? =
        BundleCompat.getParcelable(bundle, key, ProcessingResult::class.java)

    override fun get(savedStateHandle: SavedStateHandle, key: String): ProcessingResult? = savedStateHandle[key]

    override fun parseValue(value: String): ProcessingResult? =
        if (value == "\u0002null\u0003") null else serializer.fromRouteString(value) as ProcessingResult

    /** Not encoded for the route: the caller that builds the route does that. */
    override fun serializeValue(value: ProcessingResult?): String =
        value?.let(serializer::toRouteString) ?: "%02null%03"
}

/** The nav types of the voice-over routes. */
object QuaroliaRoutes {
    val processingResultNavType = ProcessingResultNavType()
}
