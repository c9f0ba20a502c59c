package app.entity

/** The visual effect of a motion; value is what the effect column stores. */
enum class MotionEffect(val value: Int) {
    UNSPECIFIED(0),
    HALLOWEEN(1);

    /** The effect's name in the backend's recipe paths and in analytics. */
    fun recipePath(): String = name.lowercase()
}
