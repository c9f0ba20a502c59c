package tracking

import java.util.Locale

object TrackingUtils {
    private const val DEFAULT_INSTANCE = "\$default_instance"

    /**
     * A blank name stands for the default instance; names differing only in case share a key.
     */
    @JvmStatic
    fun instanceKey(name: String?): String =
        if (isNullOrBlank(name)) DEFAULT_INSTANCE else name!!.lowercase(Locale.ROOT)

    @JvmStatic
    fun isNullOrBlank(value: String?): Boolean = value.isNullOrBlank()
}
