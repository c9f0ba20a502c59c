/*
 * Holds an empty composable that ResultShareSheet passes to its player view.
 */
package app.menu

import androidx.compose.runtime.Composable

object ShareResultLambdas {
    val resultSheetLambda: @Composable () -> Unit = @Composable {
    }

}
