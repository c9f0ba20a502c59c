/*
 * User actions the clips screen sends as UiAction: a saved clip click, retry, or back.
 */
package profile.clips.state

import mvi.UiAction
import revive.app.feature.profile.clips.domain.model.SavedClip

sealed class SavedClipAction : UiAction {
    data class SavedClipClick(val savedClip: SavedClip) : SavedClipAction()

    object Retry : SavedClipAction()

    object Back : SavedClipAction()
}
