/*
 * Gives composables the app's AppDependency and fails loudly when it is read where none is
 * provided.
 */
package app.locals

import androidx.compose.runtime.staticCompositionLocalOf
import app.dependency.AppDependency

val LocalAppDependency = staticCompositionLocalOf<AppDependency> {
    error("LocalAppDependency is provided by MainActivity's content")
}
