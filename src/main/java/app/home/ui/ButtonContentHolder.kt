package app.home.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.home.composeAt
import revive.app.R

object ButtonContentHolder {
    // Content of the retry button in the error view
    @JvmField
    var buttonContent: ComposableLambda = composableLambdaInstance(1900506965, false, { rowScope: RowScope, composer: Composer, flags: Int ->
        if ((flags and 0x51) == 16 && composer.skipping) {
            // With flags 16, masking by 0x51 keeps 16 and skipToGroupEnd() runs instead of the text. Flags 17
            // or 80 leave other bits set, so the text is built.
            composer.skipToGroupEnd()
        } else {
            composer.composeAt(1900506966) {
                val textModifier = Modifier.padding(8.dp)
                val textStyle = MaterialTheme.typography.subtitle1
                Text(stringResource(R.string.home_error_retry), textModifier, style = textStyle)
            }
        }
    })

    init {
        composableLambdaInstance(-167219134, false, ErrorViewSecondaryContent)
    }
}
