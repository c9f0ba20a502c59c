package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.preview.ui.ProLabel

/** What the result's PRO section asks for. */
enum class ProSectionState { Upgrade }

/** The result's PRO section: a PRO label that asks to upgrade. */
@Composable
fun ProSection(modifier: Modifier, onProAction: (ProSectionState) -> Unit) {
    ProLabel(modifier.clickable { onProAction(ProSectionState.Upgrade) })
}
