/*
 * Drives a toolbar from nested scroll events: before each scroll it syncs the expanded flag from
 * the combined state, shifts the toolbar's scroll offset by the vertical delta and reports back
 * what the toolbar consumed. Leftover positive fling velocity decays in the given scope, feeding
 * each step into the same offset. Post-scroll and pre-fling consume nothing.
 */
package us

import app.crashlytics.c_2

import androidx.compose.animation.core.FloatExponentialDecaySpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToolbarScrollConnection(
    toolbarState: ScrollToolbarState,
    private val combinedState: CombinedToolbarState,
    private val coroutineScope: CoroutineScope
) : NestedScrollConnection {
    private val toolbarState: ToolbarState = toolbarState

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Re-syncing on every event makes the toolbar follow combinedState before its offset
        // changes.
        toolbarState.setExpanded(combinedState.isExpanded())

        val delta = available.y
        // Subtracting means a delta of -10 raises scrollOffset by 10.
        toolbarState.scrollOffset = toolbarState.scrollOffset - delta

        // Only the vertical amount is claimed, taken from toolbarState.consumed as it stands after
        // the offset update.
        return Offset(0F, toolbarState.consumed)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return Velocity.Zero
    }

    override fun onPostScroll(
        consumed: Offset, available: Offset, source: NestedScrollSource
    ): Offset {
        return Offset.Zero
    }

    override suspend fun onPostFling(
        consumed: Velocity, available: Velocity
    ): Velocity {
        if (available.y > 0F) {
            coroutineScope.launch {
                val startHeight = toolbarState.height + toolbarState.offset

                // Let the remaining fling velocity decay into the toolbar's scroll offset
                animateDecay(
                    initialValue = startHeight,
                    initialVelocity = available.y,
                    animationSpec = FloatExponentialDecaySpec()
                ) { value, _ ->
                    toolbarState.setExpanded(combinedState.isExpanded())
                    // Only the step between the animated value and the current height plus offset
                    // is applied, so the offset follows the decay incrementally.
                    toolbarState.scrollOffset =
                        toolbarState.scrollOffset - (value - (toolbarState.height + toolbarState.offset))
                    if (toolbarState.scrollOffset == 0F) {
                        c_2.n(coroutineScope.coroutineContext)
                    }
                }
            }
        }

        return Velocity.Zero
    }
}
