package app.category.loading

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.toolbar.CloseButton
import navigation.AppNavigator

/* Shows the close button only while the state says so. */
fun ConditionalDismissContent(
    visibleState: State<Boolean>,
    controller: AppNavigator
): @Composable () -> Unit = {
    if (visibleState.value) {
        // Keyed on the controller so one action is reused until the navigator changes.
        val onDismiss = remember(controller) { DismissAction(controller) }
        CloseButton(onClick = onDismiss)
    }
}
