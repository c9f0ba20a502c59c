/*
 * Shows a CameraX PreviewView in Compose and builds a new Preview use case tied to that view's
 * surface provider, passing it to onUseCase; this code does not bind it to a camera itself.
 */
package app.camera.capture

import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun CameraPreview(
    lensFacing: Int,
    onUseCase: (UseCase) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on lensFacing and onUseCase, so the update lambda is rebuilt only when either changes;
    // AndroidView runs it after creating the view and again whenever it changes.
    val previewUseCase = remember(lensFacing, onUseCase) {
        { previewView: PreviewView ->
            val builder = Preview.Builder()
            builder.setTargetAspectRatio(lensFacing)
            val useCase = builder.build()
            useCase.setSurfaceProvider(previewView.surfaceProvider)
            onUseCase(useCase)
        }
    }

    AndroidView(
        factory = { context -> PreviewView(context) },
        modifier = modifier,
        update = previewUseCase,
    )
}
