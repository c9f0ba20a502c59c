/*
 * Actions the preview screen sends as UiAction values. Each one carries only the data its handler
 * reads, such as image content, image URIs, the chosen person or a processing result.
 */
package app.effect

import android.net.Uri
import mvi.UiAction
import revive.app.feature.animate.presentation.model.PersonUiModel
import revive.app.feature.preview.data.model.ImageContent
import revive.app.feature.preview.presentation.model.ProcessingResult

sealed interface PreviewAction : UiAction {

    data class AddImageContent(val content: ImageContent) : PreviewAction

    /**
     * Carries a list of raw URIs, whereas AddImageContent carries one ImageContent that is already
     * built.
     */
    data class CombineImageContent(val imageUris: List<Uri>) : PreviewAction

    object Back : PreviewAction

    data class OnSubscriptionResult(val didUserSubscribe: Boolean) : PreviewAction

    object Close : PreviewAction

    data class SelectPerson(val person: PersonUiModel) : PreviewAction

    data class Continue(val processingResult: ProcessingResult) : PreviewAction

}
