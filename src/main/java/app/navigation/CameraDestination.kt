/*
 * Declares the camera as an argument-free destination whose route equals its base route. Its
 * content gets a result-back navigator typed to Uri, which is how a captured Uri reaches
 * CarouselDestination's recipient.
 */
package app.navigation

import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.camera.capture.Camera
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object CameraDestination : TypedDestination<Unit>, DirectionDestinationSpec {

  override val baseRoute: String = "camera"

  override val route: String = "camera"

  override val arguments: List<NamedNavArgument>
    get() = emptyList()

  override val style: DestinationStyle
    get() = DestinationStyle.Default

  @Composable
  override fun DestinationScope<Unit>.Content() {
    Camera(resultBackNavigator<Uri>())
  }

  /**
   * With no arguments declared, every Bundle maps to Unit, including a null one.
   */
  override fun argsFrom(bundle: Bundle?): Unit = Unit
}
