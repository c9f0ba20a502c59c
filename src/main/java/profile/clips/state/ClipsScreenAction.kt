/*
 * One-off effects for the clips screen: open the result for a saved clip, or close.
 */
package profile.clips.state

import mvi.UiEffect
import revive.app.feature.profile.clips.domain.model.SavedClip

sealed interface ClipsScreenAction : UiEffect {
    data class OpenAnimationResult(val savedClip: SavedClip) : ClipsScreenAction

    object Close : ClipsScreenAction
}
