package popup

/**
 * Label of the screen the rate-app popup was shown from.
 */
object PopupSourceMapper {
    @JvmStatic
    fun toLabel(source: Int): String = when (source) {
        1 -> "home"
        2 -> "settings"
        else -> "unknown"
    }
}
