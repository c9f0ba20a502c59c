package app.activity

import androidx.activity.ComponentActivity
import androidx.compose.runtime.staticCompositionLocalOf

/** The hosting activity, for screens that start system screens or finish it. */
class ActivityDependency(val activity: ComponentActivity)

val LocalActivityDependency = staticCompositionLocalOf<ActivityDependency> {
    error("LocalActivityDependency is provided by MainActivity's content")
}
