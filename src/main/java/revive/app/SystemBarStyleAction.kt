package revive.app

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.google.accompanist.systemuicontroller.SystemUiController

class SystemBarStyleAction(
    controller: SystemUiController
) : Function0<Unit> {
    val controller: SystemUiController = controller

    override fun invoke() {
        // Dark icons are used only when Color.Transparent's luminance is above 0.5; exactly 0.5
        // gives false.
        val darkIcons = Color.Transparent.luminance() > 0.5f
        controller.setSystemBarsColor(Color.Transparent, darkIcons)
    }
}
