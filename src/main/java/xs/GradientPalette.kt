package xs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** The category toolbar's gradients: a collection's id picks its start and end colours. */
object GradientPalette {
    val startColors = listOf(Color(0xFFFF6A2B), Color(0xFF7B2BFF), Color(0xFF2B9BFF), Color(0xFF2BD67B), Color(0xFFFF2B6A))
    val endColors = listOf(AppColors.Night, Color(0xFF1C1C3A), Color(0xFF2A1C1F))
}

/** The category toolbar spans the screen's width. */
fun Modifier.toolbarStyle(): Modifier = fillMaxWidth()
