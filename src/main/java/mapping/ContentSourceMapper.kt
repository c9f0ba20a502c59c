package mapping

/**
 * Labels of the analytics codes kept in ReviveAnalytics.SavedData: the content source, the screen
 * (feature source) and the error type. A code no screen sets is reported as "unknown".
 */
object ContentSourceMapper {
    @JvmStatic
    fun toLabel(contentSource: Int): String = when (contentSource) {
        2 -> "category"
        4 -> "favorites"
        5 -> "saved_clips"
        7 -> "similar_content"
        8 -> "voiceover"
        9 -> "deeplink"
        else -> "unknown"
    }
}

object FeatureSourceMapper {
    @JvmStatic
    fun toLabel(featureSource: Int): String = when (featureSource) {
        2 -> "home"
        3 -> "category"
        5 -> "paywall"
        6 -> "profile"
        7 -> "settings"
        10 -> "voiceover"
        else -> "unknown"
    }
}

/**
 * Codes as ReviveAnalytics.toErrorType gives them: 1 general, 2 content or server rejection,
 * 3 timeout.
 */
object ErrorTypeMapper {
    @JvmStatic
    fun toLabel(errorType: Int): String = when (errorType) {
        2 -> "content_error"
        3 -> "timeout_error"
        else -> "general_error"
    }
}
