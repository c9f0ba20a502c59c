package app.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Places the themed content in a box that fills the available size.
 */
class ThemeContentWrapper(
    content: Function3<in BoxScope, in Composer, in Int, Unit>,
    @JvmField val changed: Int
) : (Any?, Any?) -> Any? {
    /**
     * Kept without a cast: a Kotlin cast to a function type would check the arity, which a
     * composable lambda does not report as 3.
     */
    @JvmField
    val content: Function3<in BoxScope, in Composer, in Int, Unit> = content

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val params = composerArg as Composer
        // When changedArg masked by 0xb is 2 and params.skipping is true, the body is skipped through
        // params.skipToGroupEnd().
        if (((changedArg as Number).toInt() and 0xb) == 2 && params.skipping) {
            params.skipToGroupEnd()
        } else {
            val fillMaxSize: Modifier = Modifier.fillMaxSize()
            val lambda0: Function3<in BoxScope, in Composer, in Int, Unit> = content
            // Keeps only the 0x1c00 bits of changed and sets 6, so changed = 0x800 gives 0x806.
            val set: Int = changed and 0x1c00 or 6
            // With set = 0x806, (0x4030 and 0x70) shl 9 is 0x6000, which 0x1c00 masks to 0,
            // leaving 6.
            val boxChanged: Int = ((set shl 3 and 0x70) shl 9 and 0x1c00) or 6
            // The Box is called from a composable lambda that runs in params, as the inlined Box
            // did.
            composableLambda(params, 733328855, true, @Composable {
                Box(fillMaxSize, Alignment.TopStart, false) {
                    val boxComposer = currentComposer
                    if ((boxChanged shr 9 and 0xe and 0xb) == 2 && boxComposer.skipping) {
                        boxComposer.skipToGroupEnd()
                    } else {
                        lambda0.invoke(
                            this,
                            boxComposer,
                            (set shr 6 and 0x70) or 6
                        )
                    }
                }
            }).invoke(params, 0)
        }
        return Unit
    }
}
