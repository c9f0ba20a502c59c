package app.entity

/** The visual effect of a motion; value is what the effect column stores. */
enum class MotionEffect(val value: Int) {
    UNSPECIFIED(0),
    HALLOWEEN(1),
}
