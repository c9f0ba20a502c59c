package app.preview.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

/** What [renderTooltips]' children can do: mark one as a tooltip above an anchor. */
interface TooltipScope {
    /** Places the child above [anchor] (in the layout's pixels). */
    fun tooltipModifier(anchor: Rect): Modifier = Modifier.then(ModifierDelegate(anchor))
}

class TooltipScopeImpl : TooltipScope

/** The face boxes drawn over the photo, whose tooltips go above them. */
typealias PersonOverlayScope = TooltipScope
