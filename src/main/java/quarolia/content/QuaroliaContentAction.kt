package quarolia.content

import revive.app.feature.gallery.data.model.ImageContentUiModel

/** What the voice-over photo pick's content tells its screen. */
sealed interface QuaroliaContentAction {
    /** The close button: leaves the photo pick. */
    object Close : QuaroliaContentAction

    /** The in-app camera. */
    object NavigateToCamera : QuaroliaContentAction

    /** The system's photo picker. */
    object OpenNativeGallery : QuaroliaContentAction

    object Cancel : QuaroliaContentAction

    data class ContentSelected(val content: ImageContentUiModel) : QuaroliaContentAction

    /** [tab] is the tapped tab's index. */
    data class TabSelected(val tab: Int) : QuaroliaContentAction

    /** [page] is the gallery pager's current page. */
    data class PageChanged(val page: Int) : QuaroliaContentAction
}
