/*
 * Two ready-made composable icon lambdas for the capture button and the camera switch button, each
 * drawing a drawable resource with a fixed content description.
 */
package app.camera.capture

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import revive.app.R

object CameraIcons {
    val TakePhotoIcon: @Composable () -> Unit = @Composable {
        Icon(
            painter = painterResource(
                id = R.drawable.ic_camera
            ),
            contentDescription = "Take photo icon button"
        )
    }

    val RotateCameraIcon: @Composable () -> Unit = @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_rotate),
            contentDescription = "Rotate camera icon"
        )
    }
}
