/*
 * Draws a right-aligned vertical panel: a 40dp rounded background strip behind a column holding
 * one primary action item and an expand toggle. The expanded flag lives only in EditorPanel's
 * remembered state. It is passed down to EditorPanelItem and ExpandButton, which show their text
 * labels only while it is true, and the toggle's click flips it. Clicking the primary item reports
 * EditorAction.Primary through onActionPerformed. The toggle's chevron animates between 0 and 180
 * degrees whenever the flag changes.
 */
package app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import badges.ItemBadge

import theme.ButtonBackground
import theme.PanelBackground
import theme.PanelContentColor
import theme.TextShadowColor
import revive.app.R

/**
 * EditorPanel component with a primary action item and a button that expands the item labels
 *
 * @param modifier Modifier to apply to the panel
 * @param onActionPerformed Callback for when an action is performed
 */
@Composable
fun EditorPanel(
    modifier: Modifier = Modifier,
    onActionPerformed: (EditorAction) -> Unit
) {
    // The flag survives recomposition but resets when the panel leaves the composition. It starts
    // false, so the panel first appears with its labels hidden.
    var secondaryActionsExpanded by remember { mutableStateOf(false) }

    // IntrinsicSize.Max makes this Box exactly as tall as its children's maximum intrinsic height.
    // Without it, the fillMaxHeight background and column would stretch to all the height the
    // parent allows.
    Box(
        modifier = modifier
            .padding(end = 12.dp)
            .height(IntrinsicSize.Max)
    ) {
        // Rounded background behind the items
        Box(
            modifier = Modifier
                .width(40.dp)
                .fillMaxHeight()
                .background(PanelBackground, RoundedCornerShape(40.dp))
                .align(Alignment.CenterEnd)
        )

        // The 8dp end padding centres the 24dp icons in the 40dp strip, since 40 - 24 - 8 leaves
        // 8dp on the left. Because the column is end-aligned, any expanded labels extend left,
        // past the strip.
        Column(
            modifier = Modifier
                .padding(top = 12.dp, end = 8.dp)
                .fillMaxHeight()
                .align(Alignment.CenterEnd),
            horizontalAlignment = Alignment.End
        ) {
            // Primary action button
            EditorPanelItem(
                title = stringResource(id = R.string.action_lyrics_editor),
                icon = painterResource(id = R.drawable.ic_subtitles),
                isExpanded = secondaryActionsExpanded,
                isPrimary = true,
                onClick = { onActionPerformed(EditorAction.Primary) }
            )

            // Holds a fixed 24dp gap between the primary item and the toggle.
            Spacer(modifier = Modifier.size(24.dp))

            // Expand/Collapse button
            ExpandButton(
                expanded = secondaryActionsExpanded,
                onExpandChange = { secondaryActionsExpanded = !secondaryActionsExpanded }
            )
        }
    }
}

/**
 * Individual item in the editor panel
 */
@Composable
fun EditorPanelItem(
    title: String,
    icon: Painter,
    isExpanded: Boolean,
    isPrimary: Boolean,
    onClick: () -> Unit
) {
    // The fixed 24dp height matches the icon size, so showing the label never changes the row
    // height. The label sits to the left of the icon.
    Row(
        modifier = Modifier.height(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is only shown while the panel is expanded
        if (isExpanded) {
            Text(
                text = title,
                modifier = Modifier.padding(end = 16.dp),
                color = PanelContentColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle2.copy(
                    fontSize = 12.sp,
                    shadow = Shadow(color = TextShadowColor, blurRadius = 8f)
                )
            )
        }

        // The Box stacks the badge over the icon button, so the badge adds no width to the row.
        Box {
            IconButton(
                onClick = onClick,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterEnd)
            ) {
                // The tint reuses PanelContentColor so that the icon matches the label colour.
                Icon(
                    painter = icon,
                    contentDescription = "Editor panel item",
                    tint = PanelContentColor
                )
            }

            // The badge is scaled to 70%, pinned to the top end, then shifted 32dp right and 12dp
            // up, which draws it outside the button's bounds. Offset moves only the drawing and
            // not the measured size, so the row stays 24dp high.
            ItemBadge(
                modifier = Modifier
                    .scale(0.7f)
                    .align(Alignment.TopEnd)
                    .offset(32.dp, (-12).dp)
            )
        }
    }
}

/**
 * Button to expand/collapse the editor panel
 */
@Composable
fun ExpandButton(
    expanded: Boolean,
    onExpandChange: () -> Unit
) {
    // On every change of expanded, this animates from the current angle toward the new target: 0
    // when collapsed and 180 when expanded, which flips the chevron.
    val rotationState = animateFloatAsState(
        targetValue = if (expanded) 180f else 0f
    )

    // The 8dp bottom padding keeps the toggle clear of the bottom curve of the rounded background.
    Row(
        modifier = Modifier
            .padding(bottom = 8.dp)
            .height(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The toggle's label follows the same expanded condition as the item labels.
        if (expanded) {
            Text(
                text = stringResource(id = R.string.expand),
                modifier = Modifier.padding(end = 16.dp),
                color = PanelContentColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle2.copy(
                    fontSize = 12.sp,
                    shadow = Shadow(color = TextShadowColor, blurRadius = 8f)
                )
            )
        }

        // The rotation modifier reads the animated value, so each frame turns only this button and
        // leaves the label untouched.
        ColoredIconButton(
            Modifier
                .size(24.dp)
                .rotate(rotationState.value),
            ButtonBackground,
            rememberVectorPainter(Icons.Filled.ExpandMore),
            PanelContentColor,
            onClick = onExpandChange
        )
    }
}
