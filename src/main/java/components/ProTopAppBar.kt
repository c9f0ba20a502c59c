package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import revive.app.R

/** The face picker's top bar: the back button at the start, the actions at the end. */
@Composable
fun ProTopAppBar(background: Brush, navigationIcon: @Composable () -> Unit, actions: @Composable RowScope.() -> Unit) {
    Row(
        Modifier.fillMaxWidth().height(56.dp).background(background).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        navigationIcon()
        Row(Modifier.weight(1f), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End, content = actions)
    }
}

/** The top bar's back button. */
@Composable
fun BackButtonBufferView(onBackClick: () -> Unit) {
    AppIcon(painter = painterResource(R.drawable.ic_back_button), contentDescription = "Back", onClick = onBackClick)
}

/** The dialog a top-bar action opens: a title, a message and one button that closes it. */
@Composable
fun ProToolbarAction(title: String, message: String, cta: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onDismiss) { Text(cta, color = AppColors.Accent) } },
    )
}
