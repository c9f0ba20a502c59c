package navtype

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import revive.app.feature.animate.presentation.model.AnimateScreenArguments

/** A Parcelable navigation argument: kept as the object in the bundle, as its parcel (base64) in a route. */
class ParcelableNavType<T : Parcelable>(private val type: Class<T>) : DestinationsNavType<T?>() {

    @Suppress("UNCHECKED_CAST")
    val serializer: DestinationsNavTypeSerializer<T> =
        DefaultParcelableNavTypeSerializer(type) as DestinationsNavTypeSerializer<T>

    override fun put(bundle: Bundle, key: String, value: T?) = bundle.putParcelable(key, value)

    override fun get(bundle: Bundle, key: String): T? = BundleCompat.getParcelable(bundle, key, type)

    override fun get(savedStateHandle: SavedStateHandle, key: String): T? = savedStateHandle.get<T>(key)

    override fun parseValue(value: String): T? =
        if (value == "\u0002null\u0003") null else serializer.fromRouteString(value)

    /** The route string before encoding: callers encode it as they put it in a route. */
    override fun serializeValue(value: T?): String =
        value?.let(serializer::toRouteString) ?: "\u0002null\u0003"
}

val animateScreenArgumentsNavType = ParcelableNavType(AnimateScreenArguments::class.java)
