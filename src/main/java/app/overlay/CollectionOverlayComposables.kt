/*
 * Draws a tour overlay in Compose: a tinted layer over the whole area except one highlighted
 * rectangle, plus a bouncing tooltip above that rectangle. showDismissableDialog stores its own
 * layout coordinates. Once both those and the highlighted element's coordinates are attached, it
 * converts the element's bounds into its own local space. It then passes that rectangle to
 * layoutWithOverlay, which fills the area with the clickable tinted layer and places the tooltip
 * above the hole. Clicking the tinted layer calls the dismiss callback.
 */
package app.overlay

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import modifiers.simpleClickable
import theme.AppColors

@Composable
fun titleAndSubtitle(title: String, subtitle: String, modifier: Modifier = Modifier) {
    // Fraction used to bounce the tooltip up and down
    val bounceFraction by rememberInfiniteTransition().animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 600),
            repeatMode = RepeatMode.Reverse
        )
    )
    Column(
        modifier = modifier
            .offset { IntOffset(0, -(bounceFraction * 8.dp.toPx()).toInt()) }
            .background(color = AppColors.TooltipBackground, shape = RoundedCornerShape(24.dp))
            .drawWithCache(onBuildDrawCache = TriangleDrawer)
            .padding(horizontal = 12.dp, vertical = 9.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, color = AppColors.TooltipTitle, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = subtitle,
            color = AppColors.TooltipMessage,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun clickableArea(rect: Rect, backgroundColor: Color, onClick: () -> Unit) {
    // Fills the parent, but the clip removes rect, so the background is painted only outside it
    // and the highlighted element shows through the hole.
    Spacer(
        modifier = Modifier.fillMaxSize()
            .clip(ExceptShape(exceptRect = rect))
            .background(color = backgroundColor)
            .simpleClickable(onClick = onClick)
    )
}

@Composable
fun layoutWithOverlay(
    title: String, subtitle: String, rect: Rect, backgroundColor: Color,
    onClick: () -> Unit
) {
    Layout(
        content = {
            clickableArea(rect = rect, backgroundColor = backgroundColor, onClick = onClick)
            titleAndSubtitle(title = title, subtitle = subtitle)
        },
        modifier = Modifier.fillMaxSize()
    ) { measurables, constraints ->
        val overlay = measurables[0].measure(constraints)
        // Zero minimums let the tooltip wrap its text instead of being stretched by the tight
        // constraints that fillMaxSize passes down. The overlay, by contrast, takes the
        // constraints unchanged and fills the area.
        val tooltip = measurables[1].measure(constraints.copy(minWidth = 0, minHeight = 0))
        layout(constraints.maxWidth, constraints.maxHeight) {
            overlay.place(0, 0)
            // The tooltip sits centered above the highlighted rectangle
            tooltip.place(
                x = (rect.center.x - tooltip.width / 2f).roundToInt(),
                y = rect.top.roundToInt() - tooltip.height - 8.dp.roundToPx()
            )
        }
    }
}

@Composable
fun showDismissableDialog(
    layoutState: TourHighlight,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.Overlay,
    onDismiss: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // Starts as null and is filled in by the callback. Until then only content is drawn.
    var coordinates: LayoutCoordinates? by remember { mutableStateOf<LayoutCoordinates?>(value = null) }
    Box(
        modifier = modifier.onLayoutCoordinates(callback = { coordinates = it })
    ) {
        // Content is emitted first, so the overlay composed after it is drawn on top.
        content()
        val current = coordinates
        // The overlay appears only for a Highlight whose own coordinates, and this Box's
        // coordinates, are both attached. In every other case only content is shown.
        if (layoutState is TourHighlight.Highlight && current != null && current.isAttached) {
            if (layoutState.coordinates.isAttached) {
                val title = layoutState.tooltipTitle.resolve()
                val message = layoutState.tooltipMessage.resolve()
                // Maps the highlighted element's bounds into this Box's space. clipBounds = true
                // trims any part clipped away by its ancestors.
                val rect = current.localBoundingBoxOf(
                    sourceCoordinates = layoutState.coordinates,
                    clipBounds = true
                )
                layoutWithOverlay(
                    title = title,
                    subtitle = message,
                    rect = rect,
                    backgroundColor = backgroundColor,
                    onClick = onDismiss
                )
            }
        }
    }
}

// Draws a small triangle pointing down from the bottom center of the tooltip
private val TriangleDrawer: (CacheDrawScope) -> DrawResult = handler@{
    // The 16 by 8 dp size is converted to pixels with the density. At density 3 it becomes 48 by
    // 24 px.
    val triangleWidth = 16 * it.density
    val triangleHeight = 8 * it.density
    val centerX = it.size.width / 2
    val bottomY = it.size.height
    val halfTriangleWidth = triangleWidth / 2

    val path = Path()
        .apply {
            moveTo(centerX - halfTriangleWidth, bottomY)
            // The apex lies below size.height, so the triangle is drawn outside the node's own
            // bounds.
            lineTo(centerX, bottomY + triangleHeight)
            lineTo(centerX + halfTriangleWidth, bottomY)
            // Returns to the starting point, closing the triangle along the bottom edge.
            lineTo(centerX - halfTriangleWidth, bottomY)
        }

    return@handler it.onDrawBehind {
        drawPath(path = path, color = AppColors.TooltipBackground)
    }
}
