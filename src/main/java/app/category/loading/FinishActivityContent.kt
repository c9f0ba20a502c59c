/*
 * Builds composable content with one icon button; each click goes back or, with nothing to pop,
 * finishes the activity.
 */
package app.category.loading

import android.content.Context
import androidx.compose.runtime.Composable
import components.AppIconButton
import navigation.AppNavigator

fun FinishActivityContent(
    controller: AppNavigator,
    context: Context
): @Composable () -> Unit = {
    AppIconButton(onClick = FinishActivityAction(controller, context))
}
