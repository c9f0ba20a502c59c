package app.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.processing.ProcessingAction
import app.theme.AppColors
import coil.compose.AsyncImage
import java.io.File
import revive.app.R
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.preview.presentation.model.ProcessingResult

/** The photo is being uploaded and its faces looked for: a progress, and a way out. */
@Composable
fun CloseableScreen(onCloseIntent: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color.Black).statusBarsPadding()) {
        Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = AppColors.Accent)
            Text(stringResource(R.string.processing_photo), color = Color.White, modifier = Modifier.padding(16.dp))
        }
        TextButton(onCloseIntent, Modifier.align(Alignment.TopEnd)) {
            Text(stringResource(R.string.animate_close), color = Color.White)
        }
    }
}

/**
 * The faces found on the photo, each a box to tap: selected ones show their order, locked ones
 * (past the free limit) a PRO mark. Continue leads on once a face is selected; with no face the
 * user goes back for another photo.
 */
@Composable
internal fun ResultScreen(
    processingResult: ProcessingResult,
    isVisible: Boolean,
    isFaceOverlapping: Boolean,
    isQuarolia: Boolean,
    action: (ProcessingAction) -> Unit,
) {
    val faces = processingResult.imageFaces
    Column(Modifier.fillMaxSize().background(Color.Black).statusBarsPadding(), horizontalAlignment = Alignment.CenterHorizontally) {
        TextButton({ action(ProcessingAction.Dismiss) }, Modifier.align(Alignment.End)) {
            Text(stringResource(R.string.animate_close), color = Color.White)
        }
        val hint = when {
            faces.isEmpty() -> R.string.processing_no_face
            isFaceOverlapping -> R.string.processing_faces_overlap
            isVisible && !isQuarolia -> R.string.processing_pick_faces_in_order
            else -> R.string.processing_pick_face
        }
        Text(stringResource(hint), color = Color.White, modifier = Modifier.padding(16.dp))
        BoxWithConstraints(
            Modifier.fillMaxWidth().padding(16.dp)
                .aspectRatio(processingResult.originWidth.coerceAtLeast(1) / processingResult.originHeight.coerceAtLeast(1).toFloat()),
        ) {
            AsyncImage(File(processingResult.imagePath), null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
            faces.forEachIndexed { index, person ->
                val box = person.relativeBBox
                val selected = person.actorOrder as? ActorOrder.Selected
                Box(
                    Modifier
                        .offset(maxWidth * box.topLeft.x, maxHeight * box.topLeft.y)
                        .size(maxWidth * (box.bottomRight.x - box.topLeft.x), maxHeight * (box.bottomRight.y - box.topLeft.y))
                        .border(2.dp, if (selected != null) AppColors.Accent else Color.White)
                        .clickable { action(ProcessingAction.FaceClick(person)) }
                        .testTag("face_$index"),
                ) {
                    val mark = when {
                        person.isLocked -> stringResource(R.string.processing_pro)
                        selected != null -> (selected.index + 1).toString()
                        else -> null
                    }
                    if (mark != null) Text(mark, color = Color.White, modifier = Modifier.background(AppColors.Accent).padding(2.dp))
                }
            }
        }
        if (faces.isEmpty()) {
            Button({ action(ProcessingAction.Dismiss) }) { Text(stringResource(R.string.animate_another_photo)) }
        } else {
            Button(
                { action(ProcessingAction.ContinueClick(processingResult)) },
                enabled = faces.any { it.actorOrder is ActorOrder.Selected },
            ) { Text(stringResource(R.string.processing_continue)) }
        }
    }
}
