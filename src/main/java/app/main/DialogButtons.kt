package app.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

object DialogButtons {
    val closeButton: @Composable RowScope.() -> Unit = { CloseButton(this) }

    val okButton: @Composable RowScope.() -> Unit = { OkButton(this) }

    /**
     * OkButton and CloseButton differ only in their label, so a style change must be made in both.
     */
    object OkButton {
        @Composable
        operator fun invoke(textButtonScope: RowScope) {
            Text(
                "OK",
                style = TextStyle(color = Color.White, fontSize = 14.sp)
            )
        }
    }

    object CloseButton {
        @Composable
        operator fun invoke(textButtonScope: RowScope) {
            // This style must match the one in OkButton.
            Text(
                "Close",
                style = TextStyle(color = Color.White, fontSize = 14.sp)
            )
        }
    }
}
