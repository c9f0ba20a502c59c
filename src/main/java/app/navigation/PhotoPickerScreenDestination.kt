/*
 * Declares the photo picker as a fixed route with no arguments and default style. Its content
 * composes the picker and hands it the scope's navigator, so the screen can move on by itself.
 */
package app.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.gallery.picker.PhotoPickerScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/** The photo picker, opened from the home feed; it takes no arguments and shows the in-app gallery. */
public object PhotoPickerScreenDestination : TypedDestination<Unit>, DirectionDestinationSpec {

  override val baseRoute: String = "photo_picker_screen"

  /**
   * Same string as baseRoute, because no argument placeholders follow the name.
   */
  override val route: String = "photo_picker_screen"

  override val arguments: List<NamedNavArgument>
    get() = emptyList()

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  @Composable
  override fun DestinationScope<Unit>.Content() {
    PhotoPickerScreen(navigator = destinationsNavigator)
  }

  override fun argsFrom(bundle: Bundle?): Unit = Unit
}
