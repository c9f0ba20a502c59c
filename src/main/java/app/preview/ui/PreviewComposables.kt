/*
 * Draws the screen that shows a processed photo with a box over each detected person, and the
 * small labels used on and around those boxes. ResultScreen lays out a top bar, a blurred image
 * and a Continue button. For each person, the image's content lambda calls PersonOverlay with the
 * current scale. Taps on a box, on the back button and on Continue all go out as ProcessingAction
 * values through the single onPreviewAction callback. The only local state is the flag that shows
 * the PRO dialog; selection state arrives inside ProcessingResult and PersonUiModel.
 */
package app.preview.ui

import android.net.Uri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import app.processing.ProcessingAction

import components.BackButtonBufferView
import components.ProToolbarAction
import components.ProTopAppBar
import app.toolbar.ToolbarBaseScreen

import image.BlurredImage

import modifiers.dashedBorder

import revive.app.R
import revive.app.feature.animate.presentation.model.ActorOrder
import revive.app.feature.animate.presentation.model.PersonUiModel
import revive.app.feature.animate.presentation.model.edgeMargins
import revive.app.feature.preview.presentation.model.ProcessingResult

import theme.Accent
import theme.ButtonDisabledBackground
import theme.Highlight
import theme.OnAccent
import theme.StatusBackground
import theme.TooltipBackground

/**
 * The number sits in a 20dp square with 6dp rounded corners, inside 4dp of padding. Callers pass a
 * one-based value, so PersonOverlay turns index 0 into 1.
 */
@Composable
fun DrawOrderNumber(modifier: Modifier = Modifier, order: Int) {
    Text(
        text = order.toString(),
        modifier = modifier
            .padding(4.dp)
            .size(20.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(Accent),
        color = OnAccent,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.subtitle2.copy(fontSize = 13.sp)
    )
}

/**
 * Continue is enabled only when at least one person's actorOrder is ActorOrder.Selected.
 * isSelectedAny is passed unchanged to every overlay, so it turns tooltips and order numbers on or
 * off for all boxes together.
 */
@Composable
internal fun ResultScreen(
    processingResult: ProcessingResult,
    isSelectedAny: Boolean,
    showProLabel: Boolean,
    isDarkMode: Boolean,
    onPreviewAction: (ProcessingAction) -> Unit
) {
    // This flag is held with remember, not rememberSaveable, so an open dialog closes again when
    // the activity is recreated.
    val showToolbarAction = remember { mutableStateOf(false) }
    // The key is the persons list, compared by equality, so the check runs again only when a
    // different list arrives. For example, if one person's actorOrder changes from unselected to
    // Selected, the value flips from false to true.
    val hasSelected = remember(processingResult.persons) {
        processingResult.persons.any { it.actorOrder is ActorOrder.Selected }
    }
    val density = LocalDensity.current

    ToolbarBaseScreen(
        {
            ProTopAppBar(
                background = SolidColor(Color.Transparent),
                navigationIcon = {
                    BackButtonBufferView(
                        onBackClick = {
                            onPreviewAction(ProcessingAction.Dismiss)
                        }
                    )
                },
                actions = {
                    if (showProLabel) {
                        // Tapping the label only opens the local dialog and sends no action
                        // upward.
                        ProLabel(modifier = Modifier.clickable { showToolbarAction.value = true })
                    }
                }
            )
        }
    ) {
        Column(
            modifier = Modifier.statusBarsPadding().navigationBarsPadding()
                .fillMaxSize()
        ) {
            // The content lambda runs in PersonOverlayScope, which PersonOverlay needs as its
            // receiver. It is given the scale that maps the image's pixel coordinates onto the
            // drawn image.
            BlurredImage(
                modifier = Modifier.fillMaxWidth().weight(1f)
                    .clip(RoundedCornerShape(24.dp)),
                uri = Uri.parse(processingResult.imagePath),
                blurRadius = 25f
            ) { scale ->
                processingResult.persons.forEach { model ->
                    PersonOverlay(
                        model = model,
                        isSelected = isSelectedAny,
                        scale = scale,
                        onEvent = {
                            onPreviewAction(ProcessingAction.FaceClick(it))
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The whole processingResult is sent with the click, not only the selected persons.
            Button(
                onClick = { onPreviewAction(ProcessingAction.ContinueClick(processingResult)) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .height(56.dp),
                enabled = hasSelected,
                colors = ButtonDefaults.buttonColors(disabledBackgroundColor = ButtonDisabledBackground),
            ) {
                Text(
                    stringResource(R.string.continue_to_save),
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        // The dialog is drawn after the Column in the same content block. Its onDismiss clears the
        // flag, which is the only way to close it from here.
        if (showToolbarAction.value) {
            ProToolbarAction(
                title = stringResource(R.string.modify),
                message = stringResource(R.string.try_modifying_face_selection),
                cta = stringResource(R.string.ok),
                onDismiss = {
                    showToolbarAction.value = false
                },
            )
        }
    }
}

/**
 * The Box takes the caller's modifier. When PersonOverlay passes a size, border and click handler,
 * the whole sized box becomes the tappable area, and the text stays pinned to its bottom centre.
 */
@Composable
fun ProLabel(modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        Text(
            text = "PRO",
            modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth()
                .background(Highlight, RoundedCornerShape(6.dp))
                .align(Alignment.BottomCenter),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle2.copy(fontSize = 12.sp)
        )
    }
}

/**
 * zIndex(4f) draws the tooltip above siblings with a lower z in the same parent, so the boxes
 * drawn after it do not cover it. The clip comes before the background so the background is
 * rounded. The padding comes last, so it lies inside the coloured area.
 */
@Composable
fun InfoText(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.draw_order_number),
        modifier = modifier
            .zIndex(4f)
            .clip(RoundedCornerShape(24.dp))
            .background(TooltipBackground)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1
    )
}

@Composable
fun StatusLabel(isDone: Boolean, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(if (isDone) R.string.ready else R.string.waiting),
        modifier = modifier
            .clip(RoundedCornerShape(48.dp))
            .background(StatusBackground)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        style = MaterialTheme.typography.body1,
    )
}

/**
 * The person's absolute bounding box is in image pixels. Each edge is multiplied by scale and then
 * turned into dp. For example, left 100 and right 300 with scale 0.5 give 50 and 150 px, a width
 * of 100 px, which is 50dp at a density of 2.
 */
@Composable
fun PersonOverlayScope.PersonOverlay(
    model: PersonUiModel,
    isSelected: Boolean,
    scale: Float,
    onEvent: (PersonUiModel) -> Unit
) {
    val density = LocalDensity.current
    val topLeft = model.absoluteBBox.topLeft
    val bottomRight = model.absoluteBBox.bottomRight
    val left = topLeft.x.toFloat() * scale
    val right = bottomRight.x.toFloat() * scale

    // The box size is recomputed whenever the scaled bounds change
    val boxWidth = remember(left, right) { with(density) { (right - left).toDp() } }
    val top = topLeft.y.toFloat() * scale
    val bottom = bottomRight.y.toFloat() * scale
    val boxHeight = remember(top, bottom) { with(density) { (bottom - top).toDp() } }

    // Position the box
    val x = with(density) { left.toDp() }
    // Like the size, x and y are recomputed when needed on each composition, so the position
    // follows later changes of scale.
    val y = with(density) { top.toDp() }

    // A locked person shows the PRO label in place of a selection box, but a tap still sends the
    // model through onEvent.
    if (model.isLocked) {
        ProLabel(
            modifier = Modifier
                .then(Modifier.Companion.offset(x, y))
                .padding(model.edgeMargins)
                .size(boxWidth, boxHeight)
                .dashedBorder(
                    color = Highlight,
                    strokeWidth = 3.dp,
                    cornerRadius = 8.dp,
                    dashLength = 4.dp,
                    gapLength = 4.dp
                )
                .clickable { onEvent(model) }
        )
    } else {
        // tooltipModifier gets the bounds in scaled pixels, not dp.
        if (model.showTooltip && isSelected) {
            // Tooltip placed relative to the person's bounds in pixels
            InfoText(modifier = tooltipModifier(Rect(left, top, right, bottom)))
        }

        // Selected persons get a solid accent border; all others get the dashed highlight border.
        val border = if (model.actorOrder is ActorOrder.Selected) {
            Modifier.border(BorderStroke(3.dp, Accent), RoundedCornerShape(8.dp))
        } else {
            Modifier.dashedBorder(
                color = Highlight,
                strokeWidth = 3.dp,
                cornerRadius = 8.dp,
                dashLength = 4.dp,
                gapLength = 4.dp
            )
        }

        // Offset comes first, then the edge margins, then the size. So the bordered, clickable
        // area keeps the scaled box size and is shifted by the margins. The click comes after the
        // border, so it covers exactly the bordered area.
        Box(
            modifier = Modifier
                .then(Modifier.Companion.offset(x, y))
                .padding(model.edgeMargins)
                .size(boxWidth, boxHeight)
                .then(border)
                .clickable { onEvent(model) }
        ) {
            // The explicit cast depends on the is-check on this same line, and adding 1 makes the
            // first selected person show 1.
            if (isSelected && model.actorOrder is ActorOrder.Selected) {
                DrawOrderNumber(
                    modifier = Modifier.align(Alignment.BottomStart),
                    order = (model.actorOrder as ActorOrder.Selected).index + 1
                )
            }
        }
    }
}
