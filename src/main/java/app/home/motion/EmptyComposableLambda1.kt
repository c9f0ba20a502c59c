/*
 * Supplies an empty composable body that skips to its group end when nothing changed and skipping
 * is allowed.
 */
package app.home.motion

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal object EmptyComposableLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }
}
