package analytics

import androidx.compose.runtime.staticCompositionLocalOf
import revive.app.feature.analytics.ReviveAnalytics

/** The app's analytics, for screens; MainActivity's content provides it. */
val LocalReviveAnalytics = staticCompositionLocalOf<ReviveAnalytics> {
    error("LocalReviveAnalytics is provided by MainActivity's content")
}
