/*
 * Shows the saved clips as a two-column, vertically scrolling grid of image cards. SavedClipsList
 * passes the current composer to savedClipsList, which reads the density and runs
 * BoxWithConstraints. Inside it, flowLayout gets a scrolling modifier, top padding of Spacing.dp
 * and SavedClipsContentLambda, which needs the box's constraints to size each card. The function
 * then registers itself to rerun with the same clips and click handler.
 */
package clips.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import profile.screen.Spacing
import revive.app.feature.profile.clips.domain.model.SavedClip

/** The saved clips, two columns of cards; a tap opens the clip. */
@Composable
fun SavedClipsList(content: List<SavedClip>, onClipClick: (SavedClip) -> Unit) =
    savedClipsList(content, onClipClick, currentComposer, 0)

@OptIn(InternalComposeApi::class)

fun savedClipsList(
    clips: List<SavedClip>,
    onClick: (SavedClip) -> Unit,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer.startRestartGroup(370777693)
    val density = composerImpl.consume(LocalDensity)
    // BoxWithConstraints runs in this composer, as the lowered call did.
    val boxContent =
        composableLambda(
            composerImpl,
            1746690611,
            true,
            { constraints: BoxWithConstraintsScope, innerComposer: Composer, intValue: Int ->
                val dirty = if ((intValue and 0xe) == 0) {
                    // Unless the caller already sent bits for it, the box scope's group gets 4 if
                    // the composer sees a changed scope and 2 if not.
                    intValue or (if (innerComposer.changed(constraints)) 4 else 2)
                } else {
                    intValue
                }
                // The body is skipped only when those bits show an unchanged scope and the
                // composer allows skipping.
                if ((dirty and 0x5b) == 18 && innerComposer.skipping) {
                    innerComposer.skipToGroupEnd()
                } else {
                    val padding = PaddingValues(top = Spacing.dp)
                    // Passing 0 columns with defaults 4 makes flowLayout use 2, and changed 3120
                    // marks the padding and content groups as already known, so only the modifier
                    // is compared. The modifier is built inside a composable lambda because
                    // rememberScrollState is composable.
                    flowLayout(
                        composableLambda(innerComposer, -1, true, @Composable {
                            Modifier.fillMaxSize().padding(horizontal = 8.dp).navigationBarsPadding()
                                .verticalScroll(rememberScrollState())
                        }).invoke(innerComposer, 0) as Modifier,
                        padding,
                        0,
                        composableLambda(
                            innerComposer,
                            -985637481,
                            true,
                            SavedClipsContentLambda(clips, constraints, density, onClick)
                        ),
                        innerComposer,
                        3120,
                        4
                    )
                }
            }
        )
    composableLambda(composerImpl, -1, true, @Composable {
        // BoxWithConstraints hands its scope to boxContent with changed 0, so the constraints are
        // always compared through the composer.
        BoxWithConstraints { boxContent(this, currentComposer, 0) }
    }).invoke(composerImpl, 0)

    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope { innerComposer: Composer, _: Int ->
            savedClipsList(clips, onClick, innerComposer, changed or 1)
        }
    }
}
